// SKELETON
package com.zentatec.ngx.positioner;

public class SKPositionerManager {
}
