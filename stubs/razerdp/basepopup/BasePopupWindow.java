package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup 2.x's BasePopupWindow: builds the subclass's content view at
 * construction and shows it centred in an android.widget.PopupWindow over the activity's window.
 */
public abstract class BasePopupWindow {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;
    private OnDismissListener onDismissListener;
    private boolean pending;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent backdrop: BasePopup dims the screen behind the popup by default, but this
        // stub does not.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::notifyDismiss);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View v : views) {
            if (v != null) v.setOnClickListener(listener);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public boolean isShowing() {
        return pending || popupWindow.isShowing();
    }

    /** Shows at the activity's decor view, or as soon as that view is attached. */
    public void showPopupWindow() {
        if (isShowing()) return;
        View decor = ((Activity) context).getWindow().getDecorView();
        if (decor.isAttachedToWindow()) {
            show(decor);
            return;
        }
        pending = true;
        decor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (pending) {
                    pending = false;
                    show(v);
                }
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void show(View decor) {
        // Gravity is fixed at centre with no offset here, while BasePopup lets the popup gravity
        // be changed.
        popupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);
        Animation anim = onCreateShowAnimation();
        if (anim != null) contentView.startAnimation(anim);
    }

    public void dismiss() {
        if (pending) {
            pending = false;
            notifyDismiss();
            return;
        }
        if (!popupWindow.isShowing()) return;
        Animation anim = onCreateDismissAnimation();
        if (anim == null) {
            popupWindow.dismiss();
            return;
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                popupWindow.dismiss();
            }

            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(anim);
    }

    private void notifyDismiss() {
        if (onDismissListener != null) onDismissListener.onDismiss();
    }
}
