// SKELETON
package com.zentatec.ngx.packages;

public class SKPackage {
}
