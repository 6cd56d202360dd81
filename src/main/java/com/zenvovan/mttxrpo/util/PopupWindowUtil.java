/*
 * Builds full-screen modal popups from layout resources and keeps the current one in a single
 * static field. Every show method first calls dismissPopupWindow, which closes any earlier popup
 * and clears the field. It then inflates its layout, fills texts from resource ids, attaches the
 * caller's click listeners and wraps the view in a PopupWindow sized MATCH_PARENT on both axes.
 * Only the grey variant's button closes its own popup; the other buttons run just the listeners
 * passed in, so callers close those popups by calling dismissPopupWindow. Because the field is
 * shared, only the most recently shown popup can be closed through this class.
 */
package com.zenvovan.mttxrpo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.DeleteAlertAdapter;
import com.zenvovan.mttxrpo.adapter.DeleteDeviceAdapter;
import com.zenvovan.mttxrpo.model.Alert;

import java.util.List;

public class PopupWindowUtil {
    /**
     * The popup from the latest show call, or null after dismissPopupWindow; every show method
     * overwrites it, so it refers to at most one window at a time.
     */
    public static PopupWindow mPopupWindow;

    /**
     * Pop up box
     */
    @SuppressLint("SetTextI18n")
    public static void showPopupWindow(Context context, int title, int detail, int btnConfrim, int btnCancel,
                                       View.OnClickListener onClickListenerConfirm, View.OnClickListener onClickListenerCancel, boolean isShowConfirm) {
        // Closing the previous popup before overwriting the field keeps it reachable; skipping
        // this would leave an older window on screen with no reference here to dismiss it.
        dismissPopupWindow();
        // Inflating with a null parent drops the root's layout_ attributes; the size comes from
        // the PopupWindow built below.
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog);
        TextView tvTitle = popupWindowView.findViewById(R.id.dialog_title);
        TextView tvDetail = popupWindowView.findViewById(R.id.tv_delete_cards);
        Button btnConfirm = popupWindowView.findViewById(R.id.dialog_btn_confirm);
        Button btnCancels = popupWindowView.findViewById(R.id.dialog_btn_cancel);

        // title and detail are string resource ids, resolved by setText(int).
        tvTitle.setText(title);
        tvDetail.setText(detail);

        // INVISIBLE rather than GONE keeps the confirm button's space, so the cancel button stays
        // where it is in the layout.
        if (isShowConfirm) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(btnConfrim);
        } else {
            btnConfirm.setVisibility(View.INVISIBLE);
        }

        btnConfirm.setOnClickListener(onClickListenerConfirm);

        btnCancels.setText(context.getString(btnCancel));
        btnCancels.setOnClickListener(onClickListenerCancel);

        // MATCH_PARENT on both axes makes the popup cover the whole window, so content behind it
        // cannot be touched while it is shown.
        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        // With clipping off, the window may extend past the screen bounds instead of being clamped
        // inside them.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(layoutDialog, Gravity.CENTER, 0, 0);
    }

    /**
     * Grey pop up box that closes itself on confirm
     */
    @SuppressLint("SetTextI18n")
    public static void showPopupWindowForGrey(Context context) {
        dismissPopupWindow();
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window_grey, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog_grey);
        Button btnConfirm = popupWindowView.findViewById(R.id.dialog_grey_btn_confirm);
        // Calling dismissPopupWindow rather than dismissing the window directly also clears the
        // static field.
        btnConfirm.setOnClickListener(v -> PopupWindowUtil.dismissPopupWindow());

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(layoutDialog, Gravity.CENTER, 0, 0);
    }

    /**
     * Pop up box
     */
    @SuppressLint("SetTextI18n")
    public static void showPopupWindowForNote(Context context, int title, int detail, int btnConfrim,
                                              View.OnClickListener onClickListenerConfirm) {
        // Same flow as showPopupWindow but with a single button and no cancel path; the caller's
        // listener decides whether the popup closes.
        dismissPopupWindow();
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window_note, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog);
        TextView tvTitle = popupWindowView.findViewById(R.id.dialog_title);
        TextView tvDetail = popupWindowView.findViewById(R.id.tv_delete_cards);
        Button btnConfirm = popupWindowView.findViewById(R.id.dialog_btn_confirm);

        tvTitle.setText(title);
        tvDetail.setText(detail);
        btnConfirm.setText(btnConfrim);
        btnConfirm.setOnClickListener(onClickListenerConfirm);

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(layoutDialog, Gravity.CENTER, 0, 0);
    }


    /**
     * Fills up to two lists. With isOnlyAccessories true, accessoriesList goes into the upper list
     * through DeleteAlertAdapter, the accessory section is hidden and alertList is not used.
     * Otherwise alertList fills the upper list, and accessoriesList fills the accessory list
     * through DeleteDeviceAdapter. If accessoriesList is null or empty, that section is hidden
     * instead. For example, false with an empty accessoriesList shows only the alert list.
     */
    public static void showPopupWindowForDeleteAlert(boolean isOnlyAccessories, Context context, List<Alert> alertList,
                                                     List<Alert> accessoriesList, View.OnClickListener onClickListener) {
        dismissPopupWindow();
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window_for_delete, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog);
        TextView tvTitle = popupWindowView.findViewById(R.id.dialog_title);
        RecyclerView recyclerViewDelete = popupWindowView.findViewById(R.id.recycleView_delete_cards);
        RecyclerView recyclerViewAccessory = popupWindowView.findViewById(R.id.recycleView_remove_accessory);
        TextView tvDeleteCards = popupWindowView.findViewById(R.id.tv_delete_cards);
        TextView tvRemoveAccessory = popupWindowView.findViewById(R.id.tv_remove_accessories);
        Button btnConfirm = popupWindowView.findViewById(R.id.dialog_btn_confirm);
        // Both lists get a layout manager before any adapter is set, since a RecyclerView lays out
        // no items without one.
        recyclerViewDelete.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAccessory.setLayoutManager(new LinearLayoutManager(context));
        if (isOnlyAccessories) {
            tvRemoveAccessory.setVisibility(View.GONE);
            recyclerViewAccessory.setVisibility(View.GONE);
            recyclerViewDelete.setAdapter(new DeleteAlertAdapter(accessoriesList, context));

        } else {
            // The null test comes first so size() is never called on null.
            if (accessoriesList == null || accessoriesList.size() == 0) {
                tvRemoveAccessory.setVisibility(View.GONE);
                recyclerViewAccessory.setVisibility(View.GONE);
            } else {
                recyclerViewAccessory.setAdapter(new DeleteDeviceAdapter(accessoriesList, context));
            }
            recyclerViewDelete.setAdapter(new DeleteAlertAdapter(alertList, context));
        }

        btnConfirm.setOnClickListener(onClickListener);

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setClippingEnabled(false);
        // NO_GRAVITY places the window at the top-left with zero offsets; since it is full size,
        // it covers the same area as the centred variants.
        mPopupWindow.showAtLocation(layoutDialog, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shows only the accessory section. The title is the done2 string followed by "!", the section
     * heading comes from removeAccessoryStringId, and alertList is listed through
     * DeleteAlertAdapter. The delete-cards heading and list are hidden.
     */
    public static void showPopupWindowForChangeRoom(Context context, List<Alert> alertList, int removeAccessoryStringId,
                                                    View.OnClickListener onClickListener) {
        dismissPopupWindow();
        // alertList must not be null here, because toString() is called on it before anything is
        // shown.
        LogUtil.i("showPopupWindowForChangeRoom=" + alertList.toString());
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window_for_delete, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog);
        TextView tvTitle = popupWindowView.findViewById(R.id.dialog_title);
        TextView tvRemoveAccessories = popupWindowView.findViewById(R.id.tv_remove_accessories);
        RecyclerView recyclerViewAccessory = popupWindowView.findViewById(R.id.recycleView_remove_accessory);
        TextView tvDeleteCards = popupWindowView.findViewById(R.id.tv_delete_cards);
        RecyclerView recyclerViewDeleteCards = popupWindowView.findViewById(R.id.recycleView_delete_cards);
        Button btnConfirm = popupWindowView.findViewById(R.id.dialog_btn_confirm);

        tvTitle.setText(context.getString(R.string.done2) + "!");
        tvRemoveAccessories.setText(removeAccessoryStringId);

        // Only the accessory list gets a layout manager, as the other list is hidden below.
        recyclerViewAccessory.setLayoutManager(new LinearLayoutManager(context));

        tvDeleteCards.setVisibility(View.GONE);
        recyclerViewDeleteCards.setVisibility(View.GONE);
        recyclerViewAccessory.setAdapter(new DeleteAlertAdapter(alertList, context));

        btnConfirm.setOnClickListener(onClickListener);

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(layoutDialog, Gravity.CENTER, 0, 0);
    }

    /**
     * Pop up box
     *
     * @param context             context
     * @param title               title
     * @param detail              detail
     * @param btnConfrim          confirm string
     * @param btnCancel           cancel string
     * @param onClickListener     confirm listener
     * @param onClickListenerCanel cancel listener
     */
    @SuppressLint("SetTextI18n")
    public static void showPermissionPopupWindow(Context context, int title, int detail, int btnConfrim, int btnCancel,
                                                 View.OnClickListener onClickListener, View.OnClickListener onClickListenerCanel, boolean isShowConfirm) {
        // Uses the same layout as showPopupWindow, with three differences: the detail text passes
        // through HtmlUtil.setHtmlText, it is tinted grey, and a hidden confirm button is removed
        // together with the vertical divider instead of only made invisible.
        dismissPopupWindow();
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog);
        TextView tvTitle = popupWindowView.findViewById(R.id.dialog_title);
        TextView tvDetail = popupWindowView.findViewById(R.id.tv_delete_cards);
        Button btnConfirm = popupWindowView.findViewById(R.id.dialog_btn_confirm);
        Button btnCancels = popupWindowView.findViewById(R.id.dialog_btn_cancel);
        LinearLayout line_vertical = popupWindowView.findViewById(R.id.line_vertical);

        tvTitle.setText(title);
        tvDetail.setText(HtmlUtil.setHtmlText(context, detail));

        tvDetail.setTextColor(ContextCompat.getColor(context, R.color.color_grey));


        if (isShowConfirm) {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(btnConfrim);
            line_vertical.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the space of the button and divider, unlike the INVISIBLE used in
            // showPopupWindow.
            btnConfirm.setVisibility(View.GONE);
            line_vertical.setVisibility(View.GONE);
        }

        btnConfirm.setOnClickListener(onClickListener);

        btnCancels.setText(btnCancel);
        btnCancels.setOnClickListener(onClickListenerCanel);

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window type is set before showAtLocation because it is applied when the window is
        // added.
        PopupWindowCompat.setWindowLayoutType(mPopupWindow, 1102);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setClippingEnabled(false);

        // A failure to show is only printed, so the caller gets no error. mPopupWindow still
        // refers to the unshown window; dismissPopupWindow later clears it without calling
        // dismiss, since isShowing is false.
        try {
            mPopupWindow.showAtLocation(layoutDialog, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overload that takes no texts: the body always comes from the oops_detail string, parsed as
     * HTML, and the OK button runs the given listener.
     */
    public static void showPopupWindowForNote(Context context, View.OnClickListener onClickListener) {
        dismissPopupWindow();
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.activity_note, null);
        LinearLayout layoutDialog = popupWindowView.findViewById(R.id.layout_dialog);
        TextView tv_oops = popupWindowView.findViewById(R.id.descTextView);
        // The Html.fromHtml overload with flags exists only from API 24; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            tv_oops.setText(Html.fromHtml(context.getString(R.string.oops_detail), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_oops.setText(Html.fromHtml(context.getString(R.string.oops_detail)));
        }
        Button btnConfirm = popupWindowView.findViewById(R.id.ButtonOK);
        btnConfirm.setOnClickListener(onClickListener);

        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(layoutDialog, Gravity.CENTER, 0, 0);
    }


    /**
     * Dismisses the last popup if it is still showing, then clears the field so the window and
     * its activity are not kept.
     */
    public static void dismissPopupWindow() {
        // dismiss is called only on a window that is showing, while the field is cleared in every
        // case, so calling this with nothing shown just leaves it null.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            LogUtil.e("dismissPopupWindow.......................");
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }
}
