/*
 * Callback for a banner tap, given the index of the tapped banner.
 */
package banner;

public interface BannerClickListener {
    void OnBannerClick(int index);
}
