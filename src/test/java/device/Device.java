package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The device: drives the app under Robolectric the way a person does (launch, tap, type, back),
 * follows the activities it starts and finishes, lets it settle (main looper and clock, replies
 * from the server), and reads what the screen shows. Used by the device stand-in and the tests.
 */
public class Device {

    /**
     * Controllers of the live activities, top first: launch pushes, settle pops finished ones and
     * resumes the one uncovered, and restart empties it.
     */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The app's task was moved to the back (the launcher shows): its activities stay, stopped. */
    private boolean inBackground;
    /**
     * Counts the PNGs written, so each gets a new file name (screen-001.png, screen-002.png and so
     * on).
     */
    private int shot;
    /**
     * The toast count at the last print, so one toast that stays the latest is printed once.
     */
    private int toastsPrinted;

    /**
     * Pauses and stops the current top first, as a new activity would, and setup takes the new one
     * through create, start and resume. Class.forName throws if the component names a class not on
     * the test classpath.
     */
    @SuppressWarnings("unchecked")
    public void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs the main looper, with the clock moving, for 1.9 seconds (a person's next press comes within
     * two seconds), following starts, finishes and the task moving to the back. Each round first waits
     * (up to 10 s) for the requests in flight, so that their replies run however slow the machine.
     */
    public void settle() throws Exception {
        // 19 rounds of 100 ms make the 1.9 seconds; the loop returns early once no activity is on
        // top, as after the last finish or a move to the back.
        for (int round = 0; round < 19; round++) {
            // At most 500 waits of 20 ms bound each round's wait to 10 s; a reply that comes later
            // runs in a later round.
            for (int wait = 0; wait < 500 && OkHttpUtils.getOkHttpClient().getDispatcher().getRunningCallCount() > 0; wait++) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Activities started during the round are launched in the order they were started; an
            // intent with no component (an implicit one) is dropped.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) launch(next);
            }
            // Finishing activities are popped and destroyed from the top one at a time, and each
            // one uncovered is restarted and resumed, so two finishes in a row unwind two levels.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
            }
            // Moving the task to the back stops the top activity but keeps the stack; from then on
            // top is null, so the check below returns.
            if (top() != null && shadowOf(top()).isTaskMovedToBack()) {
                stack.peek().pause().stop();
                inBackground = true;
            }
            if (top() == null) return;
            // The frame is drawn every round, and the 60 ms of real time gives background threads
            // room between rounds.
            frame();
            Thread.sleep(60);
        }
    }

    /**
     * Reused from round to round and replaced only when a root is wider or taller than it.
     */
    private Bitmap frame;

    /** Draws the screen as a display would, which moves scrolls and animations on. */
    private void frame() {
        // Roots with no size yet are skipped, since createBitmap rejects a zero width or height.
        for (View root : roots()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Ordered bottom to top: the top activity's decor view, then the shown dialogs that alive
     * accepts, then the latest popup. With no top activity, only dialogs not tied to an activity
     * and the popup remain.
     */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (alive(d)) roots.add(d.getWindow().getDecorView());
        }
        // Only the most recent popup is considered; an earlier one that still shows is not a root.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) roots.add(popup.getContentView());
        return roots;
    }

    /**
     * Showing, and over the top activity: a dialog of an activity below stays behind that activity's
     * successor, and one of a destroyed activity went with its windows.
     */
    private boolean alive(Dialog d) {
        // The context is unwrapped through ContextWrapper layers until an activity or a
        // non-wrapper is reached. A dialog whose context is no activity, such as the application,
        // counts whenever it shows.
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d.isShowing() && !(c instanceof Activity && c != top());
    }

    /**
     * A name that resolves to an id in the app's package is looked up by id. Otherwise, or when no
     * view there has that id, it is looked up by trimmed text, so the same call takes an entry
     * name such as login or a label.
     */
    public View find(String target) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = roots();
        // Roots are searched last to first, so a dialog or popup over the screen wins over the
        // screen beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? byId(roots.get(i), id) : null;
            // findViewById ignores visibility and covers, so a view that byId rejects as covered
            // or off screen can still be found by id; touch then throws for it.
            if (v == null && id != 0) v = roots.get(i).findViewById(id);
            if (v == null) v = byText(roots.get(i), target);
            if (v != null) return v;
        }
        // Reached only when no root has a match by id or by text.
        throw new IllegalArgumentException("nothing on the screen named " + target);
    }

    /** The shown view with this id (pager pages and list rows repeat ids). */
    private static View byId(View v, int id) {
        // A hidden or covered view cuts off its whole subtree, and the first match in child order
        // wins, so of repeated ids the first one shown is taken.
        if (!visible(v)) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!visible(v)) return null;
        // The text is compared whole after trimming: surrounding spaces are ignored, but part of a
        // label does not match.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean visible(View v) {
        // The view and all its parents must be visible, with some part on screen, and no later
        // sibling of the view or of a parent may lie over it.
        return v.isShown() && v.getGlobalVisibleRect(new Rect()) && !covered(v);
    }

    /** Whether a later sibling of the view or of one of its parents covers it (see covers). */
    private static boolean covered(View v) {
        // Climbs from the view to the root; at each level only the siblings after the child, which
        // draw over it, are tested.
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                // With true, only an opaque sibling hides the view, so a clickable but see-through
                // layer does not.
                if (covers(parent, parent.getChildAt(i), true)) return true;
            }
        }
        return false;
    }

    public void tap(String target) {
        // performClick skips touch dispatch, so unlike touch it also works on a view that is
        // covered or lies off its window.
        clickable(target).performClick();
    }

    /** The view named, or the nearest of its parents that takes clicks (a row around its text). */
    private View clickable(String target) {
        // Climbs to the nearest clickable parent; when none is clickable, the root view is
        // returned.
        View v = find(target);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** Drags a finger over a view by dy pixels across its middle (negative: up, to scroll on), as a person swipes. */
    public void swipe(String target, int dy) {
        View v = find(target);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The finger starts half of dy before the middle and ends half after it. For example, with
        // dy 200 and the middle at y 400 it runs from 300 to 500.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f - dy / 2f;
        long down = SystemClock.uptimeMillis();
        // ten steps, then the finger rests before it lifts, so the list does not fling on
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Moves 1 to 10 each carry the finger a tenth of dy, 20 ms apart. Move 11 and the lift
            // stay on the end point but come 520 and 540 ms after the down, so the tracked speed
            // at the lift is near zero.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i + (i > 10 ? 300 : 0), action, x, y + dy * Math.min(i, 10) / 10f, 0));
        }
    }

    /** Drags a finger down over the view (a list or its refresh layout), as a person pulls to refresh. */
    public void pull(String target) {
        // Only ids work here, not texts; roots are searched first to last, the first match
        // winning.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
        View v = null;
        for (View root : roots()) if (v == null) v = byId(root, id);
        if (v == null) throw new IllegalArgumentException("nothing on the screen named " + target);
        // Eight steps of 24 dp make 192 dp, which is 384 px at xhdpi's density of 2. The drag
        // starts at y 1 in the view's own coordinates, because the events go straight to the view
        // and not through its window.
        float x = v.getWidth() / 2f, step = 24 * v.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 1 + i * step, 0));
        }
        // The finger lifts at the last point, 160 ms after the down.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 160, android.view.MotionEvent.ACTION_UP, x, 1 + 8 * step, 0));
    }

    public void back() {
        // Back goes to the innermost layer first: a showing focusable popup is dismissed, else the
        // latest alive dialog handles it, else the top activity gets the key. A popup that is not
        // focusable lets back pass through.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.isFocusable()) {
            popup.dismiss();
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The shown list is read from its end, taken as the dialog shown last.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (alive(dialogs.get(i))) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        // the back key, as a phone's window hands it to the activity (down, then up)
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Needs a top activity: with the app closed or in the background, top is null.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Prints the top activity's class, then the visible texts of each root (every root after the
     * first headed as a dialog), then the faults and the path of a PNG of the screen.
     */
    public void print() throws Exception {
        if (top() == null) {
            System.out.println(inBackground ? "[the app has gone to the background]" : "[the app has closed]");
            return;
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed only when the count of shown toasts has grown since the last print.
        if (toast != null && ShadowToast.shownToastCount() > toastsPrinted) System.out.println("toast: " + toast);
        toastsPrinted = ShadowToast.shownToastCount();
        System.out.println("== " + stack.peek().get().getClass().getSimpleName());
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) System.out.println("-- dialog");
            List<String> texts = new ArrayList<>();
            texts(roots.get(i), texts);
            for (String t : texts) System.out.println("  " + t);
        }
        for (String fault : faults()) System.out.println("fault: " + fault);
        System.out.println("png: " + png(roots));
    }

    /**
     * Touches the view as a finger does (down and up at its middle, through its window) and throws
     * where the touch does not reach it: a view above takes it, or it lies off its window.
     */
    public void touch(String target) {
        // The events go to the root view in window coordinates, so normal dispatch picks the
        // receiver: a view drawn over the middle point, or a parent that intercepts, takes the
        // touch instead.
        View v = clickable(target);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // No looper time passes between the lift and this check, so a view that the touch reached
        // still reads as pressed, and one that never got the down does not.
        if (!v.isPressed()) throw new IllegalStateException("a touch at the middle of " + name(v) + " does not reach it");
    }

    /**
     * What makes the shown screen unusable: a shown control or text that is 0 px or lies off its
     * window (outside a list or scroll view); a text that draws in one colour (covered) or barely
     * stands out from its background; a button with no picture or word.
     */
    public List<String> faults() {
        // Each root gets its own fresh drawing of its window, which the contrast check samples.
        List<String> faults = new ArrayList<>();
        for (View root : roots()) {
            View window = root.getRootView();
            if (window.getWidth() == 0 || window.getHeight() == 0) continue;
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            faults(window, window, shot, false, faults);
        }
        return faults;
    }

    private static void faults(View window, View v, Bitmap shot, boolean scrolled, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A view counts as used when it has an app resource id (package byte 0x7f in the top eight
        // bits), a click listener or some text. A view with none of these only lays others out and
        // is never reported for its size or place.
        boolean used = v.getId() > 0xffffff && v.getId() >>> 24 == 0x7f || v.hasOnClickListeners()
                || v instanceof TextView && ((TextView) v).getText().length() > 0;
        // empty excuses a text with no text and no listener, a group with no visible child, and an
        // image with neither a drawable nor a background, since a 0 px or misplaced view that
        // draws nothing is not reported.
        boolean empty = v instanceof TextView && ((TextView) v).getText().length() == 0 && !v.hasOnClickListeners()
                || v instanceof ViewGroup && !v.hasOnClickListeners() && !showsAChild((ViewGroup) v)
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null && v.getBackground() == null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        // A 0 px view is reported once, and its children are not walked.
        if (used && !empty && (v.getWidth() == 0 || v.getHeight() == 0)) {
            faults.add(name(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            return;
        }
        // Under a scrolling parent the place is not checked, since rows and pages lie off the
        // window by design. For example, in a 720x1480 window a view at (0,1400,720,1600) is
        // reported unless it is in a list.
        if (used && !empty && !scrolled && !new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place)) {
            faults.add(name(v) + " at " + place.toShortString() + " lies off its window " + window.getWidth() + "x" + window.getHeight());
        }
        Rect seen = new Rect();
        // A view with nothing on screen ends the walk here, children included.
        if (!v.getGlobalVisibleRect(seen)) return;
        // Contrast is judged only when the text's whole box is on screen (seen equals place), and
        // never for an EditText.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0 && !(v instanceof EditText) && seen.equals(place)
                && unreadable(shot, seen, ((TextView) v).getCurrentTextColor())) {
            faults.add(name(v) + " does not stand out from what is behind it");
        }
        // Only framework views (class names under android.) that are not texts are judged here:
        // clickable, with no background, no children and no drawable, they draw nothing to press.
        if (v.hasOnClickListeners() && v.getClass().getName().startsWith("android.") && !(v instanceof TextView) && v.getBackground() == null
                && (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0)
                && (!(v instanceof android.widget.ImageView) || ((android.widget.ImageView) v).getDrawable() == null)) {
            faults.add(name(v) + " is a button with no picture or word");
        }
        if (v instanceof ViewGroup) {
            // Once set, scrolled holds for the whole subtree. RecyclerView, ViewPager and
            // NestedScrollView are matched by class name, so library classes and their subclasses
            // count.
            boolean scrolls = scrolled || v instanceof android.widget.ScrollView || v instanceof android.widget.HorizontalScrollView
                    || v instanceof android.widget.AdapterView || v.getClass().getName().contains("RecyclerView")
                    || v.getClass().getName().contains("ViewPager") || v.getClass().getName().contains("NestedScrollView")
                    || v instanceof android.widget.ViewAnimator;
            ViewGroup group = (ViewGroup) v;
            // Walks down from the last child to the first one that covers the whole group and
            // checks only that child and those after it; when none covers, all are checked. For
            // example, with five children where child 2 is a full opaque page, children 2, 3 and 4
            // are walked.
            int top = Math.max(0, group.getChildCount() - 1); // the children under a shown cover (a page, a panel) don't show
            while (top > 0 && !covers(group, group.getChildAt(top), false)) top--;
            for (int i = top; i < group.getChildCount(); i++) faults(window, group.getChildAt(i), shot, scrolls, faults);
        }
    }

    /**
     * A shown child over all of its parent's shown part (a page in view, not one scrolled aside)
     * with an opaque background, or else (unless hidden only by that) one that takes the touches
     * there, as a dimming panel does.
     */
    private static boolean covers(ViewGroup parent, View child, boolean hiddenOnlyByOpaque) {
        // The background must report OPAQUE, so a colour with any transparency does not count.
        // With false, a clickable child counts as well.
        Rect parentSeen = new Rect(), childSeen = new Rect();
        boolean opaque = child.getBackground() != null && child.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
        return child.getVisibility() == View.VISIBLE && (opaque || !hiddenOnlyByOpaque && child.isClickable())
                && parent.getGlobalVisibleRect(parentSeen) && child.getGlobalVisibleRect(childSeen)
                && childSeen.contains(parentSeen);
    }

    private static boolean showsAChild(ViewGroup group) {
        // Only the children's own visibility flags are read, so a group whose visible children are
        // all 0 px still counts as showing a child.
        for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        return false;
    }

    /**
     * Whether the text's part of the picture is all one colour (covered), or its colour barely
     * stands out from the colour that most of that part has (its background).
     */
    private static boolean unreadable(Bitmap shot, Rect place, int textColour) {
        // The box is clipped to the picture; a box wholly outside it is never reported.
        Rect r = new Rect(place);
        if (!r.intersect(0, 0, shot.getWidth(), shot.getHeight()) || r.isEmpty()) return false;
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        // Every pixel colour in the box is counted, and the commonest is taken as the background,
        // so a short text in a wide box is compared with the box's fill.
        for (int y = r.top; y < r.bottom; y++) for (int x = r.left; x < r.right; x++) counts.merge(shot.getPixel(x, y), 1, Integer::sum);
        int background = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        // Contrast is (lighter luminance + 0.05) / (darker + 0.05), and under 1.5 fails. For
        // example, white text gives 1.05, and on a background of luminance 0.7 (0.75) the ratio is
        // 1.4, which is reported.
        double a = androidx.core.graphics.ColorUtils.calculateLuminance(textColour) + 0.05,
                b = androidx.core.graphics.ColorUtils.calculateLuminance(background) + 0.05;
        // A box all one colour means the text drew no pixel of its own, as when something covers
        // it, so it is reported whatever the colours.
        return counts.size() == 1 || Math.max(a, b) / Math.min(a, b) < 1.5;
    }

    private static String name(View v) {
        // Views with an id above 0xffffff are named by their resource entry name and others by
        // their class; a text view adds its text in brackets.
        String id = v.getId() > 0xffffff ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        return v instanceof TextView ? id + " (" + ((TextView) v).getText() + ")" : id;
    }

    /**
     * Prints one line per view with its size, its position in the window, any entry name and a
     * hidden mark, with each level indented two more spaces.
     */
    public static void tree(View v, String indent) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]
                + (v.getId() > 0xffffff ? " " + v.getResources().getResourceEntryName(v.getId()) : "") + (v.isShown() ? "" : " hidden"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static void texts(View v, List<String> out) {
        // A hidden or covered view is skipped with its subtree. An empty text shows its hint in
        // brackets, and line breaks become spaces so each text prints on one line.
        if (!visible(v)) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            if (!s.trim().isEmpty()) out.add(s.trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public File png(List<View> roots) throws Exception {
        // Needs at least one root. The first root is the screen, and each later root is drawn over
        // it behind a black dim of alpha 0x66 (102 of 255, about 40%).
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View layer : roots.subList(1, roots.size())) {
            canvas.drawColor(Color.argb(0x66, 0, 0, 0));
            // Each layer is centred across; it sits at the bottom when its window gravity asks for
            // bottom, and is otherwise centred down, with params that are not window params
            // counting as centred. For example, on a screen 1480 high a layer 400 high goes to y
            // 1080 at the bottom or 540 centred.
            int x = (bitmap.getWidth() - layer.getWidth()) / 2;
            int gravity = layer.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) layer.getLayoutParams()).gravity : Gravity.CENTER;
            int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? bitmap.getHeight() - layer.getHeight() : (bitmap.getHeight() - layer.getHeight()) / 2;
            canvas.save();
            canvas.translate(x, y);
            layer.draw(canvas);
            canvas.restore();
        }
        // Files go under target/screens relative to the working directory. The counter is per
        // Device, so a new Device writes from screen-001.png again.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("screen-%03d.png", ++shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the launcher activity of the manifest, on a device that is on wifi, and lets it settle. */
    public Device start() throws Exception {
        // Services left from an earlier run are stopped and the background flag is cleared first,
        // so top sees the new launch.
        DeviceServices.stopAll();
        inBackground = false;
        // frames come with the clock as a display's do (by default each frame an animation asks for
        // moves the clock on by itself, so a running animation makes the device's time race)
        ShadowChoreographer.setPaused(true);
        // The connectivity shadow reports an active wifi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // and not on mobile data (the player asks before it streams over mobile data: NetworkUtil2.isWifiConnected)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        DeviceSpeaker.install();
        // The launcher activity comes from the package manager, which takes the first match;
        // get(0) throws when the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        DeviceMedia.install();
        launch(main);
        settle();
        return this;
    }

    /** The user closes the app (its activities and services end) and starts it again from the launcher. */
    public Device restart() throws Exception {
        // Every activity is destroyed top first, without the restart of the one uncovered that
        // settle does, before start launches afresh.
        DeviceServices.stopAll();
        while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
        return start();
    }

    /**
     * Sets the text directly, with no key events; find must reach an EditText, or the cast fails.
     */
    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** The top activity, or null once the app has closed or gone to the background. */
    public Activity top() {
        return stack.isEmpty() || inBackground ? null : stack.peek().get();
    }

    /** The visible texts of the top activity and of any dialog or popup. */
    public List<String> texts() {
        // Texts come root by root, the screen first, then dialogs and the popup.
        List<String> out = new ArrayList<>();
        for (View root : roots()) texts(root, out);
        return out;
    }
}
