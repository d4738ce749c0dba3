package im.yixin.qiye.module.selector;

/**
 * The name some callers use for the picker's result helpers; all of them live in ContactSelectorUtils.
 */
public class ContactSelectionCache extends ContactSelectorUtils {
}
