/*
 * Empty subclass of BaseEntity, adding no fields or behaviour.
 */
package app.group.model;

import app.util4.BaseEntity;

public class GroupItem extends BaseEntity {
    public GroupItem() {
    }
}
