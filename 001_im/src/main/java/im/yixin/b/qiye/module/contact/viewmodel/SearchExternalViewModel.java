/*
 * Runs external-contact searches synchronously on the calling thread. The input string is wrapped
 * in a SearchQuery and passed to ExternalContactDataProvider, and the returned list is published
 * with setValue. Because of setValue, query must be called on the main thread.
 */
package im.yixin.b.qiye.module.contact.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.provider.ExternalContactDataProvider;

import java.util.List;

import search.SearchQuery;

/**
 * 外部联系人搜索ViewModel
 */
public class SearchExternalViewModel extends ViewModel {

    private MutableLiveData<List<ExternalWrap>> searchResult = new MutableLiveData<>();


    public final void query(String input) {
        query(new SearchQuery(input));
    }

    private final void query(SearchQuery sq) {
        List<ExternalWrap> list = ExternalContactDataProvider.query(sq);
        // Each query replaces the previous result, and the list is passed on as the provider
        // returns it.
        searchResult.setValue(list);
    }


    public MutableLiveData<List<ExternalWrap>> getSearchResult() {
        return searchResult;
    }

}
