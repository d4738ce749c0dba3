/*
 * Overrides the messages for a subset of server codes and passes every other code to
 * FNHttpResCode.hint.
 */
package im.yixin.b.qiye.network.http.code;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 服务端错误码表，覆盖部分提示
 */
public class FNTSHttpResCode extends FNHttpResCode {

    private static final int ERROR_510 = 510;
    private static final int ERROR_1403 = 1403;
    private static final int ERROR_1404 = 1404;
    private static final int ERROR_1414 = 1414;
    private static final int ERROR_1500 = 1500;
    private static final int ERROR_1501 = 1501;
    private static final int ERROR_1502 = 1502;
    private static final int ERROR_1503 = 1503;

    public FNTSHttpResCode(int code) {
        super(code);
    }

    @Override
    public String hint() {
        // Compared with the parent, only 1404 (stringid905) and 1500 (stringid904) change their
        // text. The other six codes listed give the same strings the parent gives.
        switch (getCode()) {
            case ERROR_510: 
                return AppCache.getString(R.string.auto_gen_stringid895);
            case ERROR_1403: 
                return AppCache.getString(R.string.auto_gen_stringid896);
            case ERROR_1404: 
                return AppCache.getString(R.string.auto_gen_stringid905);
            case ERROR_1414: 
                return AppCache.getString(R.string.auto_gen_stringid885);
            case ERROR_1500:
                return AppCache.getString(R.string.auto_gen_stringid904);
            case ERROR_1501:
                return AppCache.getString(R.string.auto_gen_stringid899);
            case ERROR_1502:
                return AppCache.getString(R.string.auto_gen_stringid900);
            case ERROR_1503:
                return AppCache.getString(R.string.auto_gen_stringid901);
        }
        return super.hint();
    }
}
