package core.base.pro.data.upgrade.bean;

/** A group of soft packages in the upgrade list (the page keeps its groups; nothing else is read). */
public class SoftGroup {
}
