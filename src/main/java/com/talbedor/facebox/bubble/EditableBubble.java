/*
 * Editable overlay placed in the picture editor's frame: a text bubble over a template bitmap
 * (type 0), a bitmap from a file (type 1) or a picture (type 2). One of the init methods, or
 * cloneFrom, builds a view tree of container, selection frame and content layout, and addControls
 * then adds the hidden menu and the corner handles. The static handleScaleTouch and
 * handlePanelTouch keep gesture state in the bubble's fields between DOWN, MOVE and UP, then
 * resize, rotate, drag, flip or select it. The fragment is told when the bubble gains focus, is
 * copied or is dismissed.
 */
package com.talbedor.facebox.bubble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.fragment.PictureEditorFragment;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.MathUtil;
import com.talbedor.facebox.utils.VersionUtil;
import com.talbedor.facebox.utils.ViewUtils;
import com.talbedor.facebox.view.AutoResizeTextView;
import com.talbedor.facebox.view.TextInputDialog;

public final class EditableBubble implements View.OnClickListener {
    PictureEditorFragment fragment;
    /**
     * Vertical offset from the fragment; the first top margin is this plus topPadding dp.
     */
    float yOffset;
    /**
     * In dp; multiplied by density before use.
     */
    private int topPadding = 40;
    private FrameLayout parentFrame;
    // Text area (left, top, width, height) for each bubble template
    int[][] textLayouts = { { 10, 10, 120, 120 }, { 30, 30, 90, 60 },
            { 20, 35, 100, 50 }, { 20, 40, 100, 60 }, { 30, 30, 80, 50 },
            { 25, 50, 85, 50 }, { 25, 40, 100, 30 }, { 20, 50, 100, 20 } };
    /**
     * Outermost view in parentFrame; it holds the selection frame and the handles and is rotated
     * as a whole.
     */
    RelativeLayout container;
    /**
     * Kept so that drag and scale can change margins and size in place and reapply them.
     */
    FrameLayout.LayoutParams containerParams;
    /**
     * Right and bottom edges computed by updateBounds and used with left and top for
     * container.layout during a drag.
     */
    int boundRight;
    int boundBottom;
    /**
     * Container width, which is the content width plus 30 dp of room for the handles; scale DOWN
     * overwrites it with the laid-out width.
     */
    int totalWidth;
    /**
     * Unscaled content width in px, read from the text_talk_width dimension.
     */
    int baseWidth;
    /**
     * Pixels per dp; each dp constant in this class is multiplied by it.
     */
    float density;
    /**
     * Carries the bubble's bitmap as its background and hosts the text view and the menu; scaling
     * resizes this view.
     */
    RelativeLayout contentLayout;
    /**
     * Degrees applied to the container with setRotation.
     */
    float rotation;
    /**
     * Shows the selection frame drawable while the bubble is active; setActive clears it when
     * inactive.
     */
    RelativeLayout frameLayout;
    /**
     * Container centre in parentFrame coordinates; (0, 0) means unset, which centerIfUnset
     * replaces.
     */
    int centerX;
    int centerY;
    ImageView deleteButton;
    ImageView scaleButton;
    ImageView flipButton;
    ImageView editButton;
    /**
     * Decoded sources for the three types; refreshBackground decodes again when one is null or
     * recycled.
     */
    Bitmap resourceBitmap;
    Bitmap fileBitmap;
    Bitmap imageBitmap;
    /**
     * 0 is text over a template, 1 a file bitmap, 2 a picture; it picks the init branch, the
     * background source and whether an edit handle exists.
     */
    public int bubbleType;
    /**
     * Text box position and size inside contentLayout in px; scale UP and flip store into these,
     * and the next scale starts from them.
     */
    int textLeft;
    int textTop;
    /**
     * Size passed to setTextSize; applyTextSize keeps it so a clone copies it.
     */
    float textSize = 44;
    int textColor;
    int offsetX;
    int offsetY;
    String content;
    /**
     * 0 to 3, advanced by each flip tap modulo 4; it picks the flip mode in refreshBackground.
     */
    int orientation;
    /**
     * Drawable id of the text template; 0 means no template bitmap is loaded.
     */
    int resourceId;
    /**
     * Row of textLayouts used for the text box; it must be 0 to 7.
     */
    int templateIndex;
    AutoResizeTextView textView;
    RelativeLayout.LayoutParams contentParams;
    String imagePath;
    String filePath;
    /**
     * Copy and send-to-back buttons; hidden until a long press reveals it.
     */
    LinearLayout menuLayout;
    /**
     * Content size after scaling; both 0 means the bubble was never scaled, which cloneFrom
     * checks.
     */
    int newWidth;
    int newHeight;
    /**
     * Raw screen point of the last touch; each drag MOVE resets it, so deltas are relative to the
     * previous event, not to DOWN.
     */
    int downX;
    int downY;
    /**
     * Content height divided by width: 1 for text and file bubbles, the bitmap's ratio for
     * pictures.
     */
    float aspectRatio;
    /**
     * Container height in px; scale DOWN overwrites it with the laid-out height.
     */
    int bubbleHeight;
    /**
     * Tied to the Looper of the thread that builds the bubble, which runs the long-press task.
     */
    final Handler handler = new Handler();
    /**
     * Posted 1000 ms after DOWN and removed on UP, CANCEL or once a drag starts.
     */
    Runnable longPressTask;
    /**
     * True from DOWN until the finger moves more than 15 px on either axis; while true, a release
     * counts as a tap.
     */
    boolean pendingLongPress = false;
    /**
     * Whether the bubble is selected; setActive sets it, and taps, drags and the menu task check
     * it.
     */
    boolean shown;
    /**
     * Set when the long-press menu appears, so the release that ends the long press does not also
     * open the text editor.
     */
    boolean suppressEdit;
    /**
     * Container top-left in parentFrame coordinates, from scale DOWN or updateBounds.
     */
    int left;
    int top;
    /**
     * Angle difference between the bubble and the finger at scale DOWN, so rotation continues from
     * the current angle instead of jumping to the finger's.
     */
    float rotationOffset = 0;
    /**
     * Finger distance from the centre at scale DOWN; MOVE divides by it to get the scale factor.
     */
    float initialDiagonal = 0;
    /**
     * Finger point relative to parentFrame during a scale gesture.
     */
    int touchX;
    int touchY;
    /**
     * Content size at scale DOWN; MOVE multiplies it by the distance ratio.
     */
    int startWidth;
    int startHeight;
    /**
     * Text box size inside contentLayout; see textLeft.
     */
    int textWidth;
    int textHeight;

    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public EditableBubble(PictureEditorFragment fragment, float density,
            int bubbleType) {
        this.longPressTask = new BubbleMenuTask(this);
        this.orientation = 0;
        this.aspectRatio = 1.0f;
        this.bubbleType = bubbleType;
        this.fragment = fragment;
        this.density = density;
        // Container width is baseWidth plus 30 dp, so a 300 px baseWidth at density 2 gives 360
        // px.
        this.baseWidth = (int) this.fragment.getResources().getDimension(
                com.talbedor.facebox.R.dimen.text_talk_width);
        this.totalWidth = (int) (this.baseWidth + density * 30);
        this.parentFrame = (FrameLayout) this.fragment.getActivity()
                .findViewById(com.talbedor.facebox.R.id.frame_text);
        // With clipping off, children such as bubbles can draw past their own bounds within the
        // frame.
        this.parentFrame.setClipChildren(false);
        this.parentFrame.setClipToPadding(false);
    }

    public final void setActive(boolean active, int bubbleType, float yOffset) {
        // INVISIBLE, not GONE, so the hidden handles keep their space and the container does not
        // change size.
        int visibility = active ? View.VISIBLE : View.INVISIBLE;
        if (active) {
            this.yOffset = yOffset;
        }
        this.deleteButton.setVisibility(visibility);
        this.scaleButton.setVisibility(visibility);
        this.flipButton.setVisibility(visibility);
        // Only the passed type is checked; addControls creates the edit handle for text bubbles
        // only.
        if (bubbleType == 0) {
            this.editButton.setVisibility(visibility);
        }
        if (active) {
            this.frameLayout
                    .setBackgroundResource(com.talbedor.facebox.R.drawable.bubble_frame_bg);
            // Moving the container to the end of parentFrame's children draws it above the other
            // bubbles.
            this.container.bringToFront();
        } else {
            this.frameLayout.setBackgroundDrawable(null);
            // Deselecting also closes any menu left open by a long press.
            this.menuLayout.setVisibility(View.INVISIBLE);
        }
        this.shown = active;
    }

    /**
     * Builds a second bubble from source, offset 5 dp right and down with the same size, text,
     * orientation and rotation; the switch uses this bubble's own type, set in the constructor.
     */
    public final void cloneFrom(EditableBubble source) {
        this.container = new RelativeLayout(this.fragment.getActivity());
        this.parentFrame.addView(this.container);
        FrameLayout.LayoutParams cLayoutParams = (FrameLayout.LayoutParams) this.container
                .getLayoutParams();
        FrameLayout.LayoutParams sLayoutParams = (FrameLayout.LayoutParams) source.container
                .getLayoutParams();
        // At density 2 a source margin of 100 becomes 110 px for the copy.
        cLayoutParams.leftMargin = (int) (sLayoutParams.leftMargin + this.density * 5);
        cLayoutParams.topMargin = (int) (sLayoutParams.topMargin + this.density * 5);
        cLayoutParams.width = sLayoutParams.width;
        cLayoutParams.height = sLayoutParams.height;
        this.containerParams = cLayoutParams;
        // The copy's container uses a PanelTouchListener, while createContainer installs a
        // PanelActionTouchListener.
        this.container.setOnTouchListener(new PanelTouchListener(this));
        this.frameLayout = new RelativeLayout(this.fragment.getActivity());
        this.frameLayout
                .setBackgroundResource(com.talbedor.facebox.R.drawable.bubble_frame_bg);
        this.container.addView(this.frameLayout);
        this.contentLayout = new RelativeLayout(this.fragment.getActivity());
        this.frameLayout.addView(this.contentLayout);
        this.contentParams = (RelativeLayout.LayoutParams) this.contentLayout
                .getLayoutParams();
        // An unscaled source is sized from baseWidth and the ratio, like createContainer does; a
        // scaled one copies its scaled size.
        if (source.newWidth == 0 && source.newHeight == 0) {
            this.contentParams.width = source.baseWidth;
            this.contentParams.height = (int) (source.baseWidth * source.aspectRatio);
            this.baseWidth = source.baseWidth;
        } else {
            this.contentParams.width = source.newWidth;
            this.contentParams.height = source.newHeight;
            this.newWidth = source.newWidth;
            this.newHeight = source.newHeight;
        }
        this.aspectRatio = source.aspectRatio;
        this.contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout.setLayoutParams(this.contentParams);
        RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) this.frameLayout
                .getLayoutParams();
        flParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.frameLayout.setLayoutParams(flParams);
        switch (bubbleType) {
        case 0:
            this.textView = new AutoResizeTextView(this.fragment.getActivity());
            this.textView.setEllipsize(TruncateAt.END);
            this.textView.enableAutoResize();
            this.textView.setSingleLine(false);
            this.textView.setMaxLines(4);
            this.contentLayout.addView(this.textView);
            // Sets the size before the text, so the auto-resizing view starts from the source's
            // size.
            applyTextSize(source.textSize);
            this.content = source.content;
            if (this.content == null) {
                this.content = "";
            }
            this.textView.setTextSize(source.textSize);
            // Whitespace-only text counts as empty and shows the grey hint in its place.
            if (this.content.trim().equals("")) {
                this.textView.setHint(com.talbedor.facebox.R.string.please_input);
                this.textView.setHintTextColor(Color.GRAY);
            } else {
                this.textView.setText(source.content);
            }
            this.resourceId = source.resourceId;
            // The template background is redrawn only when the source had one; mode 0 keeps the
            // text box where it is.
            if (source.resourceId != 0) {
                this.orientation = source.orientation;
                refreshBackground(0);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.textView
                    .getLayoutParams();
            this.textLeft = source.textLeft;
            this.textTop = source.textTop;
            this.textWidth = source.textWidth;
            this.textHeight = source.textHeight;
            // Copies the text box into layout params directly, so the copy's text sits at the
            // source's position even after scaling or flipping.
            lp.width = this.textWidth;
            lp.height = this.textHeight;
            lp.leftMargin = this.textLeft;
            lp.topMargin = this.textTop;
            this.textView.setLayoutParams(lp);
            addControls();
            // The centre moves by the same 5 dp as the margins, so the copy matches where its
            // container is drawn.
            this.centerX = (int) (source.centerX + this.density * 5);
            this.centerY = (int) (source.centerY + this.density * 5);
            this.rotation = source.rotation;
            this.container.setRotation(this.rotation);
            this.shown = true;
            return;
        case 1:
            this.filePath = source.filePath;
            // Without a file the copy keeps the plain content area and still gets its controls.
            if (this.filePath == null || TextUtils.isEmpty(this.filePath)) {
                addControls();
                this.centerX = (int) (source.centerX + this.density * 5);
                this.centerY = (int) (source.centerY + this.density * 5);
                this.rotation = source.rotation;
                this.container.setRotation(this.rotation);
                this.shown = true;
                return;
            } else {
                this.orientation = source.orientation;
                refreshBackground(0);
                addControls();
                this.centerX = (int) (source.centerX + this.density * 5);
                this.centerY = (int) (source.centerY + this.density * 5);
                this.rotation = source.rotation;
                this.container.setRotation(this.rotation);
                this.shown = true;
                return;
            }
        case 2:
            this.imagePath = source.imagePath;
            if (this.imagePath == null && TextUtils.isEmpty(this.imagePath)) {
                addControls();
                this.centerX = (int) (source.centerX + this.density * 5);
                this.centerY = (int) (source.centerY + this.density * 5);
                this.rotation = source.rotation;
                this.container.setRotation(this.rotation);
                this.shown = true;
                return;
            } else {
                this.orientation = source.orientation;
                refreshBackground(0);
                addControls();
                this.centerX = (int) (source.centerX + this.density * 5);
                this.centerY = (int) (source.centerY + this.density * 5);
                this.rotation = source.rotation;
                this.container.setRotation(this.rotation);
                this.shown = true;
                return;
            }
        default:
        }
    }

    public final boolean isShown() {
        return shown;
    }

    public final void markHidden() {
        this.shown = false;
    }

    public final void setText(String text) {
        // content is kept with the view because handleScaleTouch reads it to choose the line
        // limit.
        this.textView.setText(text);
        this.content = text;
    }

    public final String getText() {
        // Reads the view, not content, so it returns what is shown.
        return this.textView.getText().toString();
    }

    public final void resetTextColor() {
        this.textColor = Color.BLACK;
        this.textView.setTextColor(this.textColor);
    }

    private void applyTextSize(float textSize) {
        this.textSize = textSize;
        this.textView.setTextSize(this.textSize);
    }

    /**
     * Needs container and contentLayout to exist. The menu is added after the text view so it
     * draws over it. The 21 dp handles sit in the container's corners: delete top-left, flip
     * top-right, scale bottom-right, and edit bottom-left for text bubbles only.
     */
    private void addControls() {
        this.menuLayout = (LinearLayout) View.inflate(this.fragment
                .getActivity(), com.talbedor.facebox.R.layout.line_editor_menu,
                null);
        this.contentLayout.addView(this.menuLayout);
        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) this.menuLayout
                .getLayoutParams();
        menuParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.menuLayout.setLayoutParams(menuParams);
        // Hidden until the long-press task or nothing shows it; onClick hides it again after each
        // button.
        this.menuLayout.setVisibility(View.INVISIBLE);
        ((Button) this.menuLayout
                .findViewById(com.talbedor.facebox.R.id.btn_copy_res))
                .setOnClickListener(this);
        ((Button) this.menuLayout
                .findViewById(com.talbedor.facebox.R.id.btn_set_bottom))
                .setOnClickListener(this);
        this.deleteButton = new ImageView(this.fragment.getActivity());
        this.container.addView(this.deleteButton);
        ViewUtils.applyPressEffect(this.deleteButton);
        RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) this.deleteButton
                .getLayoutParams();
        deleteParams.width = (int) (this.density * 21);
        deleteParams.height = (int) (this.density * 21);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.deleteButton.setLayoutParams(deleteParams);
        this.deleteButton.setClickable(true);
        this.deleteButton
                .setImageResource(com.talbedor.facebox.R.drawable.bubble_delete_bg);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.scaleButton = new ImageView(this.fragment.getActivity());
        this.container.addView(this.scaleButton);
        ViewUtils.applyPressEffect(this.scaleButton);
        RelativeLayout.LayoutParams scaleParams = (RelativeLayout.LayoutParams) this.scaleButton
                .getLayoutParams();
        scaleParams.width = (int) (this.density * 21);
        scaleParams.height = (int) (this.density * 21);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.scaleButton.setLayoutParams(scaleParams);
        this.scaleButton.setClickable(true);
        this.scaleButton
                .setImageResource(com.talbedor.facebox.R.drawable.bubble_scale_bg);
        this.scaleButton.setOnTouchListener(new GestureTouchListener(this));
        this.flipButton = new ImageView(this.fragment.getActivity());
        this.container.addView(this.flipButton);
        ViewUtils.applyPressEffect(this.flipButton);
        RelativeLayout.LayoutParams flipParams = (RelativeLayout.LayoutParams) this.flipButton
                .getLayoutParams();
        flipParams.width = (int) (this.density * 21);
        flipParams.height = (int) (this.density * 21);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.flipButton.setLayoutParams(flipParams);
        this.flipButton
                .setImageResource(com.talbedor.facebox.R.drawable.bubble_flip_bg);
        this.flipButton.setOnTouchListener(new FlipTouchListener(this));
        if (this.bubbleType == 0) {
            this.editButton = new ImageView(this.fragment.getActivity());
            this.container.addView(this.editButton);
            ViewUtils.applyPressEffect(this.editButton);
            RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) this.editButton
                    .getLayoutParams();
            editParams.width = (int) (this.density * 21);
            editParams.height = (int) (this.density * 21);
            // These params are changed in place on the object from getLayoutParams, without a
            // later setLayoutParams.
            editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.editButton
                    .setImageResource(com.talbedor.facebox.R.drawable.bubble_edit_bg);
            this.editButton.setOnTouchListener(new EditTouchListener(this));
        }
    }

    /**
     * Builds the container, its selection frame and the content layout, with content sized
     * baseWidth by baseWidth times aspectRatio. Callers set yOffset, bubbleHeight and aspectRatio
     * first.
     */
    private void createContainer() {
        this.container = new RelativeLayout(this.fragment.getActivity());
        this.parentFrame.addView(this.container);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) this.container
                .getLayoutParams();
        containerParams.width = this.totalWidth;
        containerParams.height = this.bubbleHeight;
        // At density 2 with yOffset 0 this is 80 px.
        containerParams.topMargin = (int) (this.yOffset + this.topPadding
                * this.density);
        // Centres the container horizontally: a 1080 px frame and a 360 px container give a left
        // margin of 360.
        containerParams.leftMargin = (this.parentFrame.getWidth() - this.totalWidth) / 2;
        // The margins act as absolute offsets from the frame's top-left.
        containerParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.containerParams = containerParams;
        this.container.setLayoutParams(containerParams);
        this.container.setClickable(true);
        this.container.setOnTouchListener(new PanelActionTouchListener(this));
        this.frameLayout = new RelativeLayout(this.fragment.getActivity());
        this.frameLayout
                .setBackgroundResource(com.talbedor.facebox.R.drawable.bubble_frame_bg);
        this.container.addView(this.frameLayout);
        RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) this.frameLayout
                .getLayoutParams();
        // The frame wraps the content layout, so the selection frame follows the content size when
        // scaling.
        flParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        flParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        flParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.frameLayout.setLayoutParams(flParams);
        this.contentLayout = new RelativeLayout(this.fragment.getActivity());
        this.frameLayout.addView(this.contentLayout);
        this.contentParams = (RelativeLayout.LayoutParams) this.contentLayout
                .getLayoutParams();
        this.contentParams.width = this.baseWidth;
        this.contentParams.height = (int) (this.baseWidth * this.aspectRatio);
        this.contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout.setLayoutParams(this.contentParams);
    }

    /**
     * The default centre matches where createContainer placed the container: horizontal middle of
     * the frame, and half the height below the top margin. With bubbleHeight 360, yOffset 0 and
     * density 2, centerY is 180 + 80 = 260.
     */
    private void centerIfUnset() {
        if (this.centerX == 0 && this.centerY == 0) {
            this.centerX = this.parentFrame.getWidth() / 2;
            this.centerY = (int) (this.bubbleHeight / 2 + this.yOffset + this.topPadding
                    * this.density);
        }
    }

    /**
     * text must not be null because it is trimmed. The container is square, since bubbleHeight
     * equals totalWidth and aspectRatio stays 1. createContainer runs first because the background
     * and text view go into contentLayout.
     */
    public final void initTextBubble(int resourceId, int templateIndex,
            String text, float yOffset) {
        this.content = text;
        this.yOffset = yOffset;
        this.resourceId = resourceId;
        this.templateIndex = templateIndex;
        this.bubbleHeight = this.totalWidth;
        createContainer();
        if (this.resourceId != 0) {
            this.resourceBitmap = BitmapFactory.decodeResource(this.fragment
                    .getResources(), this.resourceId);
            this.contentLayout
                    .setBackgroundDrawable(new BitmapDrawable(
                            this.fragment.getResources(), this.resourceBitmap));
        }
        this.textView = new AutoResizeTextView(this.fragment.getActivity());
        this.textView.setEllipsize(TruncateAt.END);
        this.textView.enableAutoResize();
        this.contentLayout.addView(this.textView);
        applyTextSize(this.textSize);
        if (this.content.trim().equals("")) {
            this.textView.setHint(com.talbedor.facebox.R.string.please_input);
            this.textView.setHintTextColor(Color.GRAY);
        } else {
            this.textView.setText(this.content);
        }
        this.textView.setTextSize(this.textSize);
        // The template row is scaled by AppConfig.scale; with a factor of 2, row 1 gives a box at
        // (60, 60) of 180 by 120 px.
        int[] rect = this.textLayouts[templateIndex];
        this.textLeft = (int) (rect[0] * AppConfig.scale);
        this.textTop = (int) (rect[1] * AppConfig.scale);
        this.textWidth = (int) (rect[2] * AppConfig.scale);
        this.textHeight = (int) (rect[3] * AppConfig.scale);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.textView
                .getLayoutParams();
        lp.width = this.textWidth;
        lp.height = this.textHeight;
        lp.leftMargin = this.textLeft;
        lp.topMargin = this.textTop;
        this.textView.setLayoutParams(lp);
        this.textView.setSingleLine(false);
        this.textView.setMaxLines(4);
        centerIfUnset();
        addControls();
        this.shown = true;
    }

    /**
     * The container is square, and with a path the decoded bitmap fills the content layout as its
     * background.
     */
    public final void initWithFile(String filePath, float yOffset) {
        this.yOffset = yOffset;
        this.bubbleHeight = this.totalWidth;
        createContainer();
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            addControls();
            centerIfUnset();
            this.shown = true;
            return;
        } else {
            this.filePath = filePath;
            this.fileBitmap = BitmapFactory.decodeFile(filePath);
            this.contentLayout
                    .setBackgroundDrawable(new BitmapDrawable(
                            this.fragment.getResources(), this.fileBitmap));
            addControls();
            centerIfUnset();
            this.shown = true;
            return;
        }
    }

    /**
     * A null or empty path, or a file that does not decode, returns before any view is built, so
     * the bubble stays hidden and without views.
     */
    public final void initWithPicture(String path, float yOffset) {
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        this.imagePath = path;
        this.yOffset = yOffset;
        this.imageBitmap = BitmapFactory.decodeFile(path);
        if (this.imageBitmap == null) {
            return;
        }
        int w = this.imageBitmap.getWidth();
        int h = this.imageBitmap.getHeight();
        // The cast keeps the fraction: an 800 by 600 picture gives 0.75.
        this.aspectRatio = (float) h / w;
        // With baseWidth 300 at density 2, 0.75 gives 225 + 60 = 285 px, the same 30 dp margin the
        // width gets.
        this.bubbleHeight = (int) (this.aspectRatio * this.baseWidth + this.density * 30);
        createContainer();
        this.contentLayout.setBackgroundDrawable(new BitmapDrawable(
                this.imageBitmap));
        addControls();
        centerIfUnset();
        this.shown = true;
    }

    public final void dismiss() {
        // Removes the views and tells the fragment to drop this bubble and clear its focus; the
        // bitmaps stay as they are.
        this.parentFrame.removeView(this.container);
        this.fragment.removePanel(this);
        this.fragment.onPanelFocused(null);
    }

    // Resizes and rotates the bubble while its scale handle is dragged
    static void handleScaleTouch(EditableBubble bubble, MotionEvent event) {
        // DOWN records the starting size, position and finger distance from the centre. MOVE
        // scales by the ratio of the current distance to that start distance. The finger is taken
        // in the parent frame's coordinates, where the centre is kept.
        int[] frameOrigin = new int[2];
        // Raw coordinates are relative to the screen, so the frame's screen origin is subtracted
        // to compare them with centerX and centerY.
        bubble.parentFrame.getLocationOnScreen(frameOrigin);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            bubble.touchX = (int) event.getRawX() - frameOrigin[0];
            bubble.touchY = (int) event.getRawY() - frameOrigin[1];
            bubble.startWidth = bubble.contentLayout.getWidth();
            bubble.startHeight = bubble.contentLayout.getHeight();
            // Container geometry is captured once per gesture; MOVE derives the centre from this
            // fixed top-left and the current size.
            bubble.totalWidth = bubble.container.getWidth();
            bubble.left = bubble.container.getLeft();
            bubble.top = bubble.container.getTop();
            bubble.bubbleHeight = bubble.container.getHeight();
            // Example: finger at (400, 300), centre at (250, 200) gives sqrt(150² + 100²), about
            // 180.3 px.
            bubble.initialDiagonal = (float) Math
                    .sqrt((bubble.touchX - bubble.centerX)
                            * (bubble.touchX - bubble.centerX)
                            + (bubble.touchY - bubble.centerY)
                            * (bubble.touchY - bubble.centerY));
            if (VersionUtil.isHoneycombOrLater()) {
                bubble.rotation = bubble.container.getRotation();
                bubble.rotationOffset = bubble.rotation
                        - MathUtil.getDegree(bubble.touchX, bubble.touchY,
                                bubble.centerX, bubble.centerY);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (bubble.bubbleType == 0) {
                // Stores the laid-out text box so the next scale gesture, a flip or a clone starts
                // from it.
                bubble.textWidth = bubble.textView.getWidth();
                bubble.textHeight = bubble.textView.getHeight();
                bubble.textLeft = bubble.textView.getLeft();
                bubble.textTop = bubble.textView.getTop();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Margins are not changed during the gesture, so the bubble grows right and down from
            // its top-left and the centre moves with it.
            bubble.centerX = bubble.left + bubble.container.getWidth() / 2;
            bubble.centerY = bubble.top + bubble.container.getHeight() / 2;
            bubble.touchX = (int) event.getRawX() - frameOrigin[0];
            bubble.touchY = (int) event.getRawY() - frameOrigin[1];
            if (VersionUtil.isHoneycombOrLater()) {
                // Rotation follows the finger's angle around the centre plus the offset from DOWN.
                bubble.rotation = MathUtil.getDegree(bubble.touchX, bubble.touchY,
                        bubble.centerX, bubble.centerY)
                        + bubble.rotationOffset;
                bubble.container.setRotation(bubble.rotation);
            }
            float diagonal = (float) Math
                    .sqrt((bubble.touchX - bubble.centerX)
                            * (bubble.touchX - bubble.centerX)
                            + (bubble.touchY - bubble.centerY)
                            * (bubble.touchY - bubble.centerY));
            // Scale is the ratio of the current to the starting finger distance: startWidth 300,
            // distance 270 and start 180 give 450 px, and height follows the aspect ratio.
            bubble.newWidth = (int) (bubble.startWidth * diagonal / bubble.initialDiagonal);
            bubble.newHeight = (int) (bubble.newWidth * bubble.aspectRatio);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    bubble.newWidth, bubble.newHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bubble.contentLayout.setLayoutParams(params);
            if (bubble.bubbleType == 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubble.textView
                        .getLayoutParams();
                // The text box scales by the same ratio from its values at the last UP, so it
                // keeps its place in the template.
                lp.leftMargin = (int) (bubble.textLeft * diagonal / bubble.initialDiagonal);
                lp.topMargin = (int) (bubble.textTop * diagonal / bubble.initialDiagonal);
                lp.width = (int) (bubble.textWidth * diagonal / bubble.initialDiagonal);
                lp.height = (int) (diagonal * bubble.textHeight / bubble.initialDiagonal);
                bubble.textView.setLayoutParams(lp);
                String text = bubble.content;
                if (!TextUtils.isEmpty(text)) {
                    // Once the auto-resizing view reaches its minimum size, the text drops to one
                    // line with an end ellipsis; otherwise up to five lines are allowed.
                    if (bubble.textView.getTextSize() == bubble.textView
                            .getMinTextSize()) {
                        bubble.textView.setMaxLines(1);
                    } else {
                        bubble.textView.setMaxLines(5);
                    }
                }
            }
            // The container stays 30 dp larger than the content so the corner handles remain
            // outside it: 450 + 60 = 510 px at density 2.
            bubble.containerParams.width = (int) (bubble.newWidth + bubble.density * 30);
            bubble.containerParams.height = (int) (bubble.newHeight + bubble.density * 30);
            bubble.container.setLayoutParams(bubble.containerParams);
            break;
        default:
            break;
        }
    }

    // Handles taps, long presses and drags on the bubble or one of its
    // handles; action is "edit", "flip" or empty for the bubble itself
    static boolean handlePanelTouch(EditableBubble bubble, MotionEvent event,
            String action) {
        // Always returns true, so the view keeps receiving the MOVE and UP events of the gesture.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            bubble.pendingLongPress = true;
            // If the finger stays down and near for 1000 ms, BubbleMenuTask shows the menu.
            bubble.handler.postDelayed(bubble.longPressTask, 1000L);
            bubble.downX = (int) event.getRawX();
            bubble.downY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            bubble.handler.removeCallbacks(bubble.longPressTask);
            // Still pending means the finger never moved beyond 15 px: the release is a tap, not a
            // drag.
            if (bubble.pendingLongPress) {
                if (bubble.shown) {
                    // Taps on handles other than edit or the bubble itself only act for flip.
                    if (!action.equals("edit") && !TextUtils.isEmpty(action)) {
                        if (action.equals("flip")) {
                            bubble.orientation++;
                            // Cycles 0, 1, 2, 3 and back to 0; mode 1 also mirrors the text box.
                            bubble.orientation %= 4;
                            bubble.refreshBackground(1);
                        }
                        break;
                    }
                    // This release ends the long press that opened the menu, so it only clears the
                    // flag.
                    if (bubble.suppressEdit) {
                        bubble.suppressEdit = false;
                        break;
                    }
                    if (bubble.bubbleType == 0) {
                        TextInputDialog dialog = new TextInputDialog(
                                bubble.fragment);
                        dialog.setTextSource(bubble);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams attributes = window
                                .getAttributes();
                        attributes.gravity = Gravity.BOTTOM;
                        // Clearing the dim flag keeps the picture visible while typing in the
                        // bottom dialog.
                        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        window.setAttributes(attributes);
                        dialog.show();
                    }
                    break;
                }
                // A tap on an unselected bubble selects it; the fragment returns the offset passed
                // to setActive.
                bubble.fragment.deselectOtherPanels(bubble);
                float focusOffset = bubble.fragment.onPanelFocused(bubble);
                bubble.setActive(true, bubble.bubbleType, focusOffset);
                bubble.shown = true;
                break;
            }
            // After a drag, MOVE only called container.layout, so the final position is written
            // into the margins to survive the next layout pass; CANCEL takes the same path.
            if (bubble.shown) {
                int deltaX = (int) event.getRawX() - bubble.downX;
                int deltaY = (int) event.getRawY() - bubble.downY;
                bubble.updateBounds(bubble.container, deltaX, deltaY);
                bubble.containerParams.leftMargin = bubble.left;
                bubble.containerParams.topMargin = bubble.top;
                bubble.container.setLayoutParams(bubble.containerParams);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = (int) event.getRawX() - bubble.downX;
            int deltaY = (int) event.getRawY() - bubble.downY;
            // 15 px is the tap slop; once exceeded, the gesture stays a drag until the next DOWN.
            if (Math.abs(deltaX) > 15 || Math.abs(deltaY) > 15) {
                bubble.pendingLongPress = false;
            }
            if (bubble.shown && !bubble.pendingLongPress) {
                bubble.handler.removeCallbacks(bubble.longPressTask);
                bubble.updateBounds(bubble.container, deltaX, deltaY);
                // Moves the view directly without a layout request, which is cheaper per event; UP
                // commits the result into the params.
                bubble.container.layout(bubble.left, bubble.top,
                        bubble.boundRight, bubble.boundBottom);
                bubble.downX = (int) event.getRawX();
                bubble.downY = (int) event.getRawY();
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Sets the content background to the bubble's source bitmap, flipped according to orientation.
     * Mode 0 only redraws; mode 1, used after a flip tap, also mirrors the text box inside the
     * content layout.
     */
    private void refreshBackground(int mode) {
        Bitmap combined = null;
        if (this.bubbleType == 0) {
            // The bitmap is decoded again when recycleBitmaps has run.
            if (this.resourceBitmap == null || this.resourceBitmap.isRecycled()) {
                this.resourceBitmap = BitmapFactory.decodeResource(
                        this.fragment.getResources(), this.resourceId);
            }
            if (this.orientation == 0) {
                combined = this.resourceBitmap;
            } else if (this.orientation == 1) {
                combined = BitmapUtils.flip(this.resourceBitmap, 1);
            } else if (this.orientation == 2) {
                combined = BitmapUtils.flip(this.resourceBitmap, 2);
            } else if (this.orientation == 3) {
                combined = BitmapUtils.flip(this.resourceBitmap, 3);
            }
            // Reads the laid-out size of the text view's parent, the content layout, so it needs a
            // completed layout.
            int parentW = ((View) this.textView.getParent()).getWidth();
            int parentH = ((View) this.textView.getParent()).getHeight();
            // Each flip step mirrors one axis of the text box, chosen by the new orientation: 1
            // and 3 mirror left and right, 2 and 0 top and bottom. Example: content height 300,
            // text top 60, height 120 gives a new top of 120.
            if (mode == 1) {
                if (this.orientation == 0) {
                    this.textTop = parentH - this.textView.getTop()
                            - this.textView.getHeight();
                    setTextBounds(this.textLeft, this.textTop, this.textWidth,
                            this.textHeight);
                } else if (this.orientation == 1) {
                    this.textLeft = parentW - this.textView.getLeft()
                            - this.textView.getWidth();
                    setTextBounds(this.textLeft, this.textTop, this.textWidth,
                            this.textHeight);
                } else if (this.orientation == 2) {
                    this.textTop = parentH - this.textView.getHeight()
                            - this.textView.getTop();
                    setTextBounds(this.textLeft, this.textTop, this.textWidth,
                            this.textHeight);
                } else if (this.orientation == 3) {
                    this.textLeft = parentW - this.textView.getLeft()
                            - this.textView.getWidth();
                    setTextBounds(this.textLeft, this.textTop, this.textWidth,
                            this.textHeight);
                }
            }
        } else if (this.bubbleType == 1) {
            if (this.fileBitmap == null || this.fileBitmap.isRecycled()) {
                this.fileBitmap = BitmapFactory.decodeFile(this.filePath);
            }
            if (this.orientation == 0) {
                combined = this.fileBitmap;
            } else if (this.orientation == 1) {
                combined = BitmapUtils.flip(this.fileBitmap, 1);
            } else if (this.orientation == 2) {
                combined = BitmapUtils.flip(this.fileBitmap, 2);
            } else if (this.orientation == 3) {
                combined = BitmapUtils.flip(this.fileBitmap, 3);
            }
        } else if (this.bubbleType == 2) {
            if (this.imageBitmap == null || this.imageBitmap.isRecycled()) {
                this.imageBitmap = BitmapFactory.decodeFile(this.imagePath);
            }
            if (this.orientation == 0) {
                combined = this.imageBitmap;
            } else if (this.orientation == 1) {
                combined = BitmapUtils.flip(this.imageBitmap, 1);
            } else if (this.orientation == 2) {
                combined = BitmapUtils.flip(this.imageBitmap, 2);
            } else if (this.orientation == 3) {
                combined = BitmapUtils.flip(this.imageBitmap, 3);
            }
        }
        this.contentLayout.setBackgroundDrawable(new BitmapDrawable(combined));
    }

    public final void recycleBitmaps() {
        // Fields are set to null after recycling, so refreshBackground decodes fresh bitmaps the
        // next time it runs.
        if (this.resourceBitmap != null && !this.resourceBitmap.isRecycled()) {
            this.resourceBitmap.recycle();
            this.resourceBitmap = null;
        }
        if (this.fileBitmap != null && !this.fileBitmap.isRecycled()) {
            this.fileBitmap.recycle();
            this.fileBitmap = null;
        }
        if (this.imageBitmap != null && !this.imageBitmap.isRecycled()) {
            this.imageBitmap.recycle();
            this.imageBitmap = null;
        }
    }

    /**
     * Margins are offsets from the top-left of contentLayout.
     */
    private void setTextBounds(int left, int top, int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.textView
                .getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.leftMargin = left;
        lp.topMargin = top;
        this.textView.setLayoutParams(lp);
    }

    /**
     * Shifts the target's current layout box by the delta and recomputes the centre: left 100,
     * width 360, delta 20 gives left 120 and centerX 300.
     */
    private void updateBounds(View target, int deltaX, int deltaY) {
        this.left = target.getLeft() + deltaX;
        this.top = target.getTop() + deltaY;
        this.boundRight = target.getRight() + deltaX;
        this.boundBottom = target.getBottom() + deltaY;
        this.centerX = this.left + target.getWidth() / 2;
        this.centerY = this.top + target.getHeight() / 2;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
        case com.talbedor.facebox.R.id.btn_set_bottom:
            RelativeLayout self = this.container;
            int selfIndex = this.parentFrame.indexOfChild(self);
            // Each pass moves the current first child to the end; after selfIndex passes this
            // container is first, so it is drawn under all others. Example: [A, B, self, C]
            // becomes [B, self, C, A], then [self, C, A, B].
            for (int i = 0; i < selfIndex; i++) {
                this.parentFrame.getChildAt(0).bringToFront();
            }
            this.parentFrame.invalidate();
            break;
        case com.talbedor.facebox.R.id.btn_copy_res:
            // Deactivates this bubble before the fragment copies it.
            setActive(false, this.bubbleType, 0);
            this.fragment.copyPanel(this);
            break;
        }
        // Any menu click also closes the menu.
        this.menuLayout.setVisibility(View.INVISIBLE);
    }
}
