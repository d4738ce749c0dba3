/*
 * Single-method callback that implementers supply to be told onImmutable.
 */
package im.yixin.qiye.common.ui.adapter;

public interface ImmutableListener {
    void onImmutable();
}
