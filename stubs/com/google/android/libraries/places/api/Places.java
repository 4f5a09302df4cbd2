// SKELETON
package com.google.android.libraries.places.api;

public class Places {
}
