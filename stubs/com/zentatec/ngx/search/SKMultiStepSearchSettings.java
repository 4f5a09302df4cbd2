// Stand-in for the com.zentatec.ngx map SDK's SKMultiStepSearchSettings (a = list level, b = offline package, c = parent id, d = search term).
package com.zentatec.ngx.search;

public class SKMultiStepSearchSettings {
    public SKSearchManager.SKListLevel a;
    public String b;
    public long c = -1;
    public String d;
}
