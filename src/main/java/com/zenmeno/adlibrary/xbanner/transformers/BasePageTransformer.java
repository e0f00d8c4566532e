package com.zenmeno.adlibrary.xbanner.transformers;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BasePageTransformer {
}
