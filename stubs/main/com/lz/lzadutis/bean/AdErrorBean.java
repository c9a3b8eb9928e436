// Stand-in for com.lz.lzadutis (the app maker's private ad library): it is not served by any
// registry, so this small replacement is written from the app's callers, which read nothing from it.
package com.lz.lzadutis.bean;

public class AdErrorBean {
}
