/*
 * Carries the QR code's codeUrl string. The static accessor simply returns the fixed serialization
 * id.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class GetQRCodeResInfo implements Serializable{

	private static final long serialVersionUID = -3829976565431243865L;

	private String codeUrl;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}
}
