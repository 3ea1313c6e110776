// Plain stand-in for the robertlevonyan picker dialog (not served by any registry): one offered item type.
package com.robertlevonyan.components.picker;

public class ItemModel {
    final int type;

    public ItemModel(int type) { this.type = type; }
}
