// SKELETON
package com.zentatec.ngx.search;

public class SKSearchManager {
}
