// SKELETON
package com.zentatec.ngx.search;

public interface SKSearchListener {
}
