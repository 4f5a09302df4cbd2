// Stand-in for the com.zentatec.ngx map SDK's SKSearchListener.
package com.zentatec.ngx.search;

import java.util.List;

public interface SKSearchListener {
    void onReceivedSearchResults(List results, boolean success);
}
