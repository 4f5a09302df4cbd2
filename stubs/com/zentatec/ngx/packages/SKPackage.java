// Stand-in for the com.zentatec.ngx map SDK's SKPackage (a = the package name).
package com.zentatec.ngx.packages;

public class SKPackage {
    public final String a;

    public SKPackage(String name) {
        this.a = name;
    }
}
