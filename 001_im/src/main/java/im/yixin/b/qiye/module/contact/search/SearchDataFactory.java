/*
 * Creates a ContactSearchDataProvider for the given SearchOption and adds no logic of its own.
 */
package im.yixin.b.qiye.module.contact.search;

public class SearchDataFactory {
    public static ContactSearchDataProvider createProvider(SearchOption option) {
        return new ContactSearchDataProvider(option);
    }
}
