/*
 * Item type with no fields, so only its class distinguishes it.
 */
package tv.sliver.android.ui.recyclermodels;

public class RecyclerItemChatButton {
    public RecyclerItemChatButton() {}
}
