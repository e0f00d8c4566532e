package com.renvenix.x431pro.module.mine.model;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class QRCodeShareInfoResult {
}
