package com.talbedor.facebox.effect;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.fragment.PictureEditorFragment;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.MathUtil;
import com.talbedor.facebox.utils.VersionUtil;
import com.talbedor.facebox.view.AutoResizeTextView;
import com.talbedor.facebox.view.TextInputDialog;

/**
 * Holds the views, sizes and gesture state of one sticker; the fragment is handed this instance
 * through setActiveBubble, removeBubble and unSelectOtherBubble.
 */
public class Bubble {

    /**
     * Owning editor fragment, used for resources, as the source of the activity that serves as
     * view context, and for scroll control and the bubble list.
     */
    PictureEditorFragment fiveEditActivity;
    /**
     * Layout params of moveRelative inside wenzi_frame; resizing edits their width and height, and
     * a finished drag writes their left and top margins, so the position survives later layout
     * passes.
     */
    FrameLayout.LayoutParams move_lf;//控制layout位置属性
    /**
     * Box that carries the background image and, for text, the text view; its size is the visible
     * sticker size that the scale handle changes.
     */
    RelativeLayout textTalkRelative;
    RelativeLayout.LayoutParams textTalkParams;
    /**
     * Wrap-content wrapper around textTalkRelative whose background draws the selection frame;
     * setSelect clears it when the bubble is deselected.
     */
    RelativeLayout textBorderRelative;
    /**
     * Outermost view of the sticker, added to wenzi_frame; it is 30dp wider and taller than the
     * box so the 21dp handles fit around it, and it is the view that gets dragged and rotated.
     */
    RelativeLayout moveRelative;
    ImageView delete;
    ImageView rotateImg;
    ImageView flipImg;
    ImageView editImg;
    /**
     * Text view of a text bubble; only addText creates it, so the text getters and setters need
     * that path first.
     */
    AutoResizeTextView rotate;
    /**
     * talkWidth:按下去最初talk的宽
     * talkHeight:按下去最初talk的高
     * rate_W_H:按下去最初宽高比
     * mNewWidth：移动时控件的宽
     *  mNewHeight：移动时控件的高
     */
    float rate_W_H;
    int talkWidth, talkHeight;
    int mNewWidth, mNewHeight;
    int NEW_WIDTH, NEW_HEIGHT;
    /**
     * Background bitmaps for the three kinds of sticker: a resource image, a file image and a
     * gallery photo; flipText decodes any of them again if releaseBitmap has recycled it.
     */
    Bitmap bitmapText;
    Bitmap bitmapCapture;
    Bitmap bitmapGallery;
    /**
     * 0 enables the edit handle and text dialog and flips the text box with its background; 1 and
     * 2 make flipText use the file bitmap and the gallery bitmap.
     */
    public int type;//判断调用list生成那种泡泡
    int mColor;
    /**
     * Default text size, passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    float mTextSize = 44;
    /**
     * Bounds of moveRelative inside wenzi_frame after the last setRelativeLocation call, in
     * pixels; they stay at zero until the first drag.
     */
    int mRelativeLeft, mRelativeTop, relative_right, relative_bottom;
    /**
     * The last touch: raw screen coordinates for dragging, and coordinates in wenzi_frame (where
     * the pivot is kept) for the rotate button.
     */
    int ralative_lastX, ralative_lastY, rotate_lastX, rotate_lastY;

    /**
     * Only a selected bubble can be dragged; a tap on an unselected one selects it instead of
     * editing or flipping.
     */
    boolean isSelected;
    /**
     * Centre for rotation and scaling, in wenzi_frame coordinates; it starts at zero, so the add
     * methods seed it with half the first outer size, which is the centre while the view still
     * sits at the frame's top-left corner.
     */
    int mPivotX, mPivotY;
    /**
     * Set on touch down and cleared once the finger moves; touch up acts as a tap only while it is
     * still true.
     */
    boolean isClick = false;
    boolean canScaleTextSize = true;
    /**
     * Base rectangle of the text view inside the box, in pixels; resizing scales it and flipping
     * mirrors it, and touch up on the scale handle stores the scaled result as the new base.
     */
    int x, y, width, height;//子控件位置，大小
    /**
     * textBoxWidth is the text_talk_width dimension; relativeMoveWidth and relativeMoveHeight are
     * the outer sizes including the 30dp handle margin.
     */
    int mBgImage, relativeMoveWidth, relativeMoveHeight, textBoxWidth;//mBgImage:气泡对话框背景的资源id，不是bitmap
    /**
     * Fixed at touch down on the scale handle: the angle offset between the view's rotation and
     * the finger, and the finger's distance from the pivot, so each move is measured against where
     * the gesture began.
     */
    float startDegree = 0;
    float startDistance = 0;
    /**
     * Last rotation set on moveRelative, in degrees as View.setRotation takes them.
     */
    float mRotation;
    String mText;
    /**
     * Frame that holds every sticker; looked up once from the activity layout in the constructor.
     */
    private FrameLayout wenzi_frame;
    /**
     * Paths of the gallery photo and the file image, kept so flipText can decode them again after
     * the bitmaps were recycled.
     */
    String mBgGallery, mBgStr;
    /**
     * Flip step from 0 to 3; each flip tap advances it by one, and 0 shows the unflipped bitmap
     * again.
     */
    private int rotateDirect = 0;
    /**
     * 地点，始终位置，大小
     */
    int[][] popPosArray = {
            {10, 10, 120, 120},
            {30, 30, 90, 60},
            {20, 35, 100, 50},
            {20, 40, 100, 60},
            {30, 30, 80, 50},
            {25, 50, 85, 50},
            {25, 40, 100, 30},
            {20, 50, 100, 20}
    };
    /**
     * Density passed in by the creator, used for handle sizes and the 30dp margin; text positions
     * use FaceboxApp.mScreenDensity instead.
     */
    private float screenDensity;


    public Bubble(PictureEditorFragment activity, float screenDensity, int type) {
        this.type = type;
        this.fiveEditActivity = activity;
        this.screenDensity = screenDensity;

        textBoxWidth = (int) fiveEditActivity.getResources().getDimension(R.dimen.text_talk_width);
        // The outer view is 30dp larger than the box, 15dp on each side for the handles. Example:
        // with text_talk_width at 300 pixels and density 2, relativeMoveWidth is 300 + 60 = 360.
        relativeMoveWidth = (int) (textBoxWidth + 30 * screenDensity);


        // The fragment has to be attached to an activity whose layout contains frame_text when the
        // bubble is constructed.
        wenzi_frame = (FrameLayout) fiveEditActivity.getActivity().findViewById(R.id.frame_text);
        // With clipping off, a sticker that is rotated or dragged past the frame's edges is still
        // drawn in full.
        wenzi_frame.setClipChildren(false);
        wenzi_frame.setClipToPadding(false);
    }

    public void setNewSize(int NEW_WIDTH, int NEW_HEIGHT) {
        this.NEW_WIDTH = NEW_WIDTH;
        this.NEW_HEIGHT = NEW_HEIGHT;
    }


    /**
     * 设置为可见
     *
     * @param bl
     */
    public void setSelect(boolean bl, int type) {
        int visibility = View.VISIBLE;

        if (bl) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }

        delete.setVisibility(visibility);
        rotateImg.setVisibility(visibility);
        flipImg.setVisibility(visibility);
        if (type == 0) {
            editImg.setVisibility(visibility);
        }

        if (bl) {
            textBorderRelative.setBackgroundResource(R.drawable.bubble_frame_bg);
            // Moves the sticker to the end of the frame's child list, so it is drawn above the
            // other stickers and receives touches first where they overlap.
            moveRelative.bringToFront();
        } else {
            textBorderRelative.setBackgroundDrawable(null);
        }
        isSelected = bl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Updates both the view and mText, which resizeView passes on to refitText.
     */
    public void setText(String text) {
        rotate.setText(text);
        mText = text;
    }

    /**
     * While AutoResizeTextView can still shrink the text, up to 5 lines may wrap; once the size
     * has reached the minimum, one line is allowed and the end ellipsis set in addText cuts it.
     * Empty text leaves the line limit as it was.
     */
    private void refitText(String text, int textWidth, float scale) {
        if (!TextUtils.isEmpty(text)) {
            float textSize = rotate.getTextSize();
            if (textSize == rotate.getMinTextSize()) {
                rotate.setMaxLines(1);
            } else {
                rotate.setMaxLines(5);
            }
        }
    }

    /**
     * Reads the view's text rather than mText, so it is empty while only the hint is shown.
     */
    public String getText() {
        return rotate.getText().toString();
    }

    /**
     * Stores the colour in mColor and applies it to the text view.
     */
    public void setTextColor(int color) {
        mColor = color;
        rotate.setTextColor(mColor);
    }

    private void setTextSize(float textSize) {
        mTextSize = textSize;
        rotate.setTextSize(mTextSize);
    }

    /**
     * 添加文字气泡，包括各种样式，注意背景是本地的还是资源文件
     *
     * @param bgID
     * @param txt_site
     * @param tempText
     */
    @SuppressWarnings("deprecation")
    public void addText(int bgID, int txt_site, String tempText) {


        // Builds a text bubble: outer view, frame, background box, text view and four handles, and
        // leaves it selected. tempText must not be null, and blank text shows a grey hint.
        // txt_site indexes popPosArray and must be between 0 and 7.
        mText = tempText;
        mBgImage = bgID;

        // 1.全屏图片所在 的relative
        moveRelative = new RelativeLayout(fiveEditActivity.getActivity());//
        // The view is added before its params are read, since addView is what gives it
        // FrameLayout.LayoutParams to cast and edit.
        wenzi_frame.addView(moveRelative);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveRelative.getLayoutParams();
        lp.width = relativeMoveWidth;
        lp.height = relativeMoveWidth;
        // Top-left gravity makes the left and top margins written by a finished drag the absolute
        // position inside the frame.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        moveRelative.setLayoutParams(lp);
        moveRelative.setClickable(true);
        // On the body, the parent is asked not to intercept so the whole gesture stays with this
        // sticker, and the event is handled as a drag or tap with an empty tag.
        moveRelative.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                fiveEditActivity.enableScroll(false, arg0);
                arg0.getParent().requestDisallowInterceptTouchEvent(true);
                moveRalative(arg1, "");
                return true;
            }
        });

        // 2. 气泡背景边框所在 的relative
        textBorderRelative = new RelativeLayout(fiveEditActivity.getActivity());
        textBorderRelative.setBackgroundResource(R.drawable.bubble_frame_bg);
        moveRelative.addView(textBorderRelative);
        RelativeLayout.LayoutParams lp_relative = (RelativeLayout.LayoutParams) textBorderRelative.getLayoutParams();
        lp_relative.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_relative.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_relative.addRule(RelativeLayout.CENTER_IN_PARENT);
        textBorderRelative.setLayoutParams(lp_relative);

        // 3. 设置字体位置大小
        textTalkRelative = new RelativeLayout(fiveEditActivity.getActivity());
        textBorderRelative.addView(textTalkRelative);
        textTalkParams = (RelativeLayout.LayoutParams) textTalkRelative.getLayoutParams();
        // A bgID of 0 leaves the box without a background image.
        if (mBgImage != 0) {
            bitmapText = BitmapFactory.decodeResource(fiveEditActivity.getResources(), mBgImage);
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(fiveEditActivity.getResources(), bitmapText));
        }

        rotate = new AutoResizeTextView(fiveEditActivity.getActivity());
        // The end ellipsis shows where text is cut once it no longer fits within the line limit.
        rotate.setEllipsize(TextUtils.TruncateAt.END);
        // refitText compares the current text size against this minimum.
        rotate.setMinTextSize(20);
        textTalkRelative.addView(rotate);

        setTextSize(mTextSize);
        if (mText.trim().equals("")) {
            rotate.setHint(R.string.please_input);
            rotate.setHintTextColor(Color.GRAY);
        } else {
            rotate.setText(mText);
        }

        rotate.setTextSize(mTextSize);
        // Each popPosArray row holds the text view's left, top, width and height in dp inside the
        // box. Example: row 1 at density 2 gives margins of 60 and 60 and a size of 180 by 120.
        int[] po = popPosArray[txt_site];
        x = (int) (po[0] * FaceboxApp.mScreenDensity);
        y = (int) (po[1] * FaceboxApp.mScreenDensity);
        width = (int) (po[2] * FaceboxApp.mScreenDensity);
        height = (int) (po[3] * FaceboxApp.mScreenDensity);

        // 定位控件
        RelativeLayout.LayoutParams rotatelp = (RelativeLayout.LayoutParams) rotate.getLayoutParams();
        rotatelp.width = width;
        rotatelp.height = height;
        rotatelp.leftMargin = x;
        rotatelp.topMargin = y;
        rotate.setLayoutParams(rotatelp);
        rotate.setSingleLine(false);
        // Allows up to 4 wrapped lines until refitText changes the limit during a resize.
        rotate.setMaxLines(4);

        // 4. 删除按钮
        delete = new ImageView(fiveEditActivity.getActivity());
        moveRelative.addView(delete);
        RelativeLayout.LayoutParams lp_delete = (RelativeLayout.LayoutParams) delete.getLayoutParams();
        lp_delete.width = (int) (21 * screenDensity);
        lp_delete.height = (int) (21 * screenDensity);
        lp_delete.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_delete.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        delete.setLayoutParams(lp_delete);
        delete.setClickable(true);
        delete.setImageResource(R.drawable.bubble_delete_bg);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                removeRalative();
            }
        });

        // 5. 旋转按钮
        rotateImg = new ImageView(fiveEditActivity.getActivity());
        moveRelative.addView(rotateImg);
        RelativeLayout.LayoutParams lp_rotate = (RelativeLayout.LayoutParams) rotateImg.getLayoutParams();
        lp_rotate.width = (int) (21 * screenDensity);
        lp_rotate.height = (int) (21 * screenDensity);
        lp_rotate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_rotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotateImg.setLayoutParams(lp_rotate);
        rotateImg.setClickable(true);
        rotateImg.setImageResource(R.drawable.bubble_scale_bg);
        // The scale handle's events go to setRotateImg, which works from screen coordinates rather
        // than the handle's own, because the handle itself moves and rotates under the finger.
        rotateImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                setRotateImg(v, event);
                return true;
            }
        });

        // 6. 翻转按钮
        flipImg = new ImageView(fiveEditActivity.getActivity());
        moveRelative.addView(flipImg);

        RelativeLayout.LayoutParams lp_flip = (RelativeLayout.LayoutParams) flipImg.getLayoutParams();
        lp_flip.width = (int) (21 * screenDensity);
        lp_flip.height = (int) (21 * screenDensity);
        lp_flip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flipImg.setLayoutParams(lp_flip);
        flipImg.setImageResource(R.drawable.bubble_flip_bg);
        // Flip and edit handles reuse moveRalative with a tag, so a tap on them acts only when the
        // bubble is already selected and the finger did not move more than 2 pixels.
        flipImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                arg0.getParent().requestDisallowInterceptTouchEvent(true);
                fiveEditActivity.enableScroll(false, arg0);
                moveRalative(arg1, "flip");
                return true;
            }
        });


        // 7. 编辑按钮
        editImg = new ImageView(fiveEditActivity.getActivity());
        // Only text bubbles get this handle, which matches setSelect touching it just for type 0.
        moveRelative.addView(editImg);
        RelativeLayout.LayoutParams lp_edit = (RelativeLayout.LayoutParams) editImg.getLayoutParams();
        lp_edit.width = (int) (21 * screenDensity);
        lp_edit.height = (int) (21 * screenDensity);
        lp_edit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editImg.setImageResource(R.drawable.bubble_edit_bg);
        editImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                arg0.getParent().requestDisallowInterceptTouchEvent(true);
                fiveEditActivity.enableScroll(false, arg0);
                moveRalative(arg1, "edit");
                return true;
            }
        });

        // Seeds the pivot only on the first build; the outer view starts at the frame's top-left,
        // so its centre lies at half its size.
        if (mPivotX == 0 && mPivotY == 0) {
            mPivotX = relativeMoveWidth / 2;
            mPivotY = relativeMoveWidth / 2;
        }


        // Kept so that later resizes and drags edit the same params object that moveRelative uses.
        move_lf = (FrameLayout.LayoutParams) moveRelative.getLayoutParams();

        // The box is square at text_talk_width and centred in the outer view, which leaves the
        // 15dp margin on every side.
        textTalkParams.width = textBoxWidth;
        textTalkParams.height = textBoxWidth;
        textTalkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTalkRelative.setLayoutParams(textTalkParams);

        // A new bubble starts selected, and its handles and frame are already visible as built.
        isSelected = true;
    }


    /**
     * 添加自定义png
     *
     * @param bgpath
     */
    @SuppressWarnings("deprecation")
    public void addPic(String bgpath) {

        // 1.全屏图片所在 的relative
        moveRelative = new RelativeLayout(fiveEditActivity.getActivity());//
        // Builds an image sticker from a file path, with the same outer view, frame and handles as
        // a text bubble but with no text view and no edit handle.
        wenzi_frame.addView(moveRelative);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveRelative.getLayoutParams();
        lp.width = relativeMoveWidth;
        lp.height = relativeMoveWidth;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        moveRelative.setLayoutParams(lp);
        moveRelative.setClickable(true);
        moveRelative.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                fiveEditActivity.enableScroll(false, arg0);
                arg0.getParent().requestDisallowInterceptTouchEvent(true);
                moveRalative(arg1, "");
                return true;
            }
        });

        // 2. 气泡背景边框所在 的relative
        textBorderRelative = new RelativeLayout(fiveEditActivity.getActivity());
        textBorderRelative.setBackgroundResource(R.drawable.bubble_frame_bg);
        moveRelative.addView(textBorderRelative);
        RelativeLayout.LayoutParams lp_relative = (RelativeLayout.LayoutParams) textBorderRelative.getLayoutParams();
        lp_relative.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_relative.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp_relative.addRule(RelativeLayout.CENTER_IN_PARENT);
        textBorderRelative.setLayoutParams(lp_relative);

        // 3. 设置背景位置大小
        textTalkRelative = new RelativeLayout(fiveEditActivity.getActivity());
        textBorderRelative.addView(textTalkRelative);
        textTalkParams = (RelativeLayout.LayoutParams) textTalkRelative.getLayoutParams();
        int width = (int) fiveEditActivity.getResources().getDimension(R.dimen.text_talk_width);

        // With a null or empty path the box keeps the wrap-content defaults that addView gave it,
        // gets no background, and mBgStr stays unset.
        if (bgpath != null && !TextUtils.isEmpty(bgpath)) {
            mBgStr = bgpath;
            bitmapCapture = BitmapFactory.decodeFile(bgpath);
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(fiveEditActivity.getResources(), bitmapCapture));
            // The box is made square at text_talk_width whatever shape the image has.
            textTalkParams.width = width;
            textTalkParams.height = width;
        }
        textTalkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTalkRelative.setLayoutParams(textTalkParams);

        // 4. 删除按钮
        delete = new ImageView(fiveEditActivity.getActivity());
        moveRelative.addView(delete);
        RelativeLayout.LayoutParams lp_delete = (RelativeLayout.LayoutParams) delete.getLayoutParams();
        lp_delete.width = (int) (21 * screenDensity);
        lp_delete.height = (int) (21 * screenDensity);
        lp_delete.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_delete.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        delete.setLayoutParams(lp_delete);
        delete.setClickable(true);
        delete.setImageResource(R.drawable.bubble_delete_bg);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                removeRalative();
            }
        });

        // 5. 旋转按钮
        rotateImg = new ImageView(fiveEditActivity.getActivity());
        moveRelative.addView(rotateImg);
        RelativeLayout.LayoutParams lp_rotate = (RelativeLayout.LayoutParams) rotateImg.getLayoutParams();
        lp_rotate.width = (int) (21 * screenDensity);
        lp_rotate.height = (int) (21 * screenDensity);
        lp_rotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_rotate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rotateImg.setLayoutParams(lp_rotate);
        rotateImg.setClickable(true);
        rotateImg.setImageResource(R.drawable.bubble_scale_bg);
        rotateImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                setRotateImg(v, event);
                return true;
            }
        });
        // 6. 翻转按钮
        flipImg = new ImageView(fiveEditActivity.getActivity());
        moveRelative.addView(flipImg);
        RelativeLayout.LayoutParams lp_flip = (RelativeLayout.LayoutParams) flipImg.getLayoutParams();
        lp_flip.width = (int) (21 * screenDensity);
        lp_flip.height = (int) (21 * screenDensity);
        lp_flip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flipImg.setLayoutParams(lp_flip);
        flipImg.setImageResource(R.drawable.bubble_flip_bg);
        flipImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                arg0.getParent().requestDisallowInterceptTouchEvent(true);
                fiveEditActivity.enableScroll(false, arg0);
                moveRalative(arg1, "flip");
                return true;
            }
        });


        if (mPivotX == 0 && mPivotY == 0) {
            mPivotX = relativeMoveWidth / 2;
            mPivotY = relativeMoveWidth / 2;
        }


        move_lf = (FrameLayout.LayoutParams) moveRelative.getLayoutParams();
        isSelected = true;
    }

    /**
     * 添加gallery选择的相片完成
     *
     * @param bgpath void
     */
    @SuppressWarnings("deprecation")
    public void addGalleryPic(String bgpath) {

        // The whole bubble is built only when a path is given and its photo decodes; otherwise
        // nothing is added.
        if (bgpath != null && !TextUtils.isEmpty(bgpath)) {
            // The path is stored before decoding, so it stays set even when the decode fails and
            // nothing is built.
            mBgGallery = bgpath;
            bitmapGallery = BitmapFactory.decodeFile(bgpath);
            if (bitmapGallery == null) {
                return;
            }

            int w = bitmapGallery.getWidth();
            int h = bitmapGallery.getHeight();
            // The outer height follows the photo: box width times h over w, plus the 30dp margin.
            // Example: with a box of 300, a photo of 800 by 600 and density 2, this gives 225 + 60
            // = 285.
            relativeMoveHeight = (int) ((float) (textBoxWidth * h) / (float) w + 30 * screenDensity);

            // 1.全屏图片所在 的relative
            moveRelative = new RelativeLayout(fiveEditActivity.getActivity());//
            wenzi_frame.addView(moveRelative);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveRelative.getLayoutParams();
            // Width stays at relativeMoveWidth, so only the height follows the photo.
            lp.width = relativeMoveWidth;
            lp.height = relativeMoveHeight;
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            moveRelative.setLayoutParams(lp);
            moveRelative.setClickable(true);
            moveRelative.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    fiveEditActivity.enableScroll(false, arg0);
                    arg0.getParent().requestDisallowInterceptTouchEvent(true);
                    moveRalative(arg1, "");
                    return true;
                }
            });

            // 2. 气泡背景边框所在 的relative
            textBorderRelative = new RelativeLayout(fiveEditActivity.getActivity());
            textBorderRelative.setBackgroundResource(R.drawable.bubble_frame_bg);
            moveRelative.addView(textBorderRelative);
            RelativeLayout.LayoutParams lp_relative = (RelativeLayout.LayoutParams) textBorderRelative.getLayoutParams();
            lp_relative.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp_relative.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp_relative.addRule(RelativeLayout.CENTER_IN_PARENT);
            textBorderRelative.setLayoutParams(lp_relative);

            // 3. 设置背景位置大小
            textTalkRelative = new RelativeLayout(fiveEditActivity.getActivity());
            textBorderRelative.addView(textTalkRelative);
            textTalkParams = (RelativeLayout.LayoutParams) textTalkRelative.getLayoutParams();

            textTalkParams.width = textBoxWidth;
            // The box height uses the same ratio without the margin, so the photo is shown
            // undistorted.
            textTalkParams.height = (int) ((float) (textBoxWidth * h) / (float) (w));
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bitmapGallery));
            textTalkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textTalkRelative.setLayoutParams(textTalkParams);

            // 4. 删除按钮
            delete = new ImageView(fiveEditActivity.getActivity());
            moveRelative.addView(delete);
            RelativeLayout.LayoutParams lp_delete = (RelativeLayout.LayoutParams) delete.getLayoutParams();
            lp_delete.width = (int) (21 * screenDensity);
            lp_delete.height = (int) (21 * screenDensity);
            lp_delete.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp_delete.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            delete.setLayoutParams(lp_delete);
            delete.setClickable(true);
            delete.setImageResource(R.drawable.bubble_delete_bg);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    removeRalative();
                }
            });

            // 5. 旋转按钮
            rotateImg = new ImageView(fiveEditActivity.getActivity());
            moveRelative.addView(rotateImg);
            RelativeLayout.LayoutParams lp_rotate = (RelativeLayout.LayoutParams) rotateImg.getLayoutParams();
            lp_rotate.width = (int) (21 * screenDensity);
            lp_rotate.height = (int) (21 * screenDensity);
            lp_rotate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_rotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rotateImg.setLayoutParams(lp_rotate);
            rotateImg.setClickable(true);
            rotateImg.setImageResource(R.drawable.bubble_scale_bg);
            rotateImg.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    setRotateImg(v, event);
                    return true;
                }
            });

            // 6. 翻转按钮
            flipImg = new ImageView(fiveEditActivity.getActivity());
            moveRelative.addView(flipImg);
            RelativeLayout.LayoutParams lp_flip = (RelativeLayout.LayoutParams) flipImg.getLayoutParams();
            lp_flip.width = (int) (21 * screenDensity);
            lp_flip.height = (int) (21 * screenDensity);
            lp_flip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            flipImg.setLayoutParams(lp_flip);
            flipImg.setImageResource(R.drawable.bubble_flip_bg);
            flipImg.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    arg0.getParent().requestDisallowInterceptTouchEvent(true);
                    fiveEditActivity.enableScroll(false, arg0);
                    moveRalative(arg1, "flip");
                    return true;
                }
            });

            if (mPivotX == 0 && mPivotY == 0) {
                mPivotX = relativeMoveWidth / 2;
                // The pivot seed uses the photo-based height, so it sits at the real centre of
                // this non-square outer view.
                mPivotY = relativeMoveHeight / 2;
            }

            move_lf = (FrameLayout.LayoutParams) moveRelative.getLayoutParams();
            isSelected = true;
        }
    }

    /**
     * 切换背景，包括各种样式，注意背景是本地的还是资源文件
     *
     * @param bgID
     * @param txt_site
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void switchBackground(int bgID, int txt_site) {
        // Swaps the text bubble's background to a resource (0 clears it), makes the box square
        // again, clears the rotation and moves the text view to popPosArray row txt_site. The
        // outer view's size is left as it was, and txt_site must be between 0 and 7.
        mBgImage = bgID;
        if (bgID == 0) {
            textTalkRelative.setBackgroundDrawable(null);
        } else {
            bitmapText = BitmapFactory.decodeResource(fiveEditActivity.getResources(), bgID);
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bitmapText));
        }

        int textBoxWidth = (int) fiveEditActivity.getResources().getDimension(R.dimen.text_talk_width);
        textTalkParams.width = textBoxWidth;
        textTalkParams.height = textBoxWidth;
        textTalkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTalkRelative.setLayoutParams(textTalkParams);
        // Rotation goes back to 0; the next touch down on the scale handle reads it back through
        // getRotation, so startDegree starts from 0.
        moveRelative.setRotation(0);
        // 对应位置
        int[] po = popPosArray[txt_site];
        // This also replaces the base x, y, width and height, so later scaling and flipping work
        // from the new row.
        x = (int) (po[0] * FaceboxApp.mScreenDensity);
        y = (int) (po[1] * FaceboxApp.mScreenDensity);
        width = (int) (po[2] * FaceboxApp.mScreenDensity);
        height = (int) (po[3] * FaceboxApp.mScreenDensity);

        // 定位控件
        RelativeLayout.LayoutParams rotatelp = (RelativeLayout.LayoutParams) rotate.getLayoutParams();
        rotatelp.width = width;
        rotatelp.height = height;
        rotatelp.leftMargin = x;
        rotatelp.topMargin = y;
        rotate.setLayoutParams(rotatelp);


    }

    /**
     * 切换背景——图上添加图片的背景
     *
     * @param bgpath :void
     */
    @SuppressLint("NewApi")
    public void switchPicBg(String bgpath) {
        // Same reset as switchBackground for a file image: a square box and no rotation. A null or
        // empty path clears the background and keeps the old mBgStr.
        int width = (int) fiveEditActivity.getResources().getDimension(R.dimen.text_talk_width);
        textTalkParams.width = width;
        textTalkParams.height = width;

        if (bgpath != null && !"".equals(bgpath)) {
            bitmapCapture = BitmapFactory.decodeFile(bgpath);
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bitmapCapture));
            mBgStr = bgpath;
        } else {
            textTalkRelative.setBackgroundDrawable(null);
        }
        textTalkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTalkRelative.setLayoutParams(textTalkParams);
        moveRelative.setRotation(0);
    }

    /**
     * @param bgpath 应该是本地地址
     *               :void
     */
    @SuppressLint("NewApi")
    public void switchGalleryPic(String bgpath) {
        // The box is reset to a square first, and the branch below replaces its height when the
        // photo decodes.
        int width = (int) fiveEditActivity.getResources().getDimension(R.dimen.text_talk_width);
        textTalkParams.width = width;
        textTalkParams.height = width;
        // With a path whose photo decodes, the box height follows the photo's aspect ratio.
        // Otherwise the box stays square and the old background remains.
        Bitmap bg = bgpath != null && !TextUtils.isEmpty(bgpath) ? BitmapFactory.decodeFile(bgpath) : null;
        if (bg != null) {
            mBgGallery = bgpath;
            bitmapGallery = bg;
            int w = bg.getWidth();
            int h = bg.getHeight();
            textTalkParams.width = width;
            textTalkParams.height = (int) ((float) (h * width) / (float) w);
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bg));
        }

        textTalkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTalkRelative.setLayoutParams(textTalkParams);
        moveRelative.setRotation(0);
    }


    /**
     * 删除
     */
    public void removeRalative() {

        // Detaches the sticker's views from the frame, hands this instance to the fragment's
        // removeBubble and then clears the active bubble. Bitmaps are left alone here;
        // releaseBitmap recycles them.
        wenzi_frame.removeView(moveRelative);
        fiveEditActivity.removeBubble(this);
        fiveEditActivity.setActiveBubble(null);
    }

    /**
     * 调整背景size,textBox,text
     * :void
     */
    @SuppressLint("NewApi")
    private void resizeView() {
        // Applies the latest finger position. Rotation is the finger's angle around the pivot plus
        // startDegree, on Honeycomb or later where View.setRotation exists. Scale is the current
        // distance over the start distance, applied to the box size captured at touch down.
        // Example: box 300 by 200 at touch down, start distance 100 and current distance 150 give
        // a box of 450 by 300, and at density 2 the outer view becomes 510 by 360.
        if (VersionUtil.isHoneycombOrLater()) {
            mRotation = MathUtil.getDegree(rotate_lastX, rotate_lastY, mPivotX, mPivotY) + startDegree;
            moveRelative.setRotation(mRotation);
        }
        float currentDistance = (float) Math.sqrt((rotate_lastX - mPivotX) * (rotate_lastX - mPivotX) + (rotate_lastY - mPivotY) * (rotate_lastY - mPivotY));

        mNewWidth = (int) (talkWidth * currentDistance / startDistance);
        canScaleTextSize = true;

        // Height is derived from the width and the ratio taken at touch down, so the aspect stays
        // fixed while scaling.
        mNewHeight = (int) (mNewWidth / rate_W_H);
        // New params replace the old ones, centred, so the box stays in the middle of the resized
        // outer view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mNewWidth, mNewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textTalkRelative.setLayoutParams(layoutParams);

        // The text view's rectangle scales from the base x, y, width and height rather than from
        // its current size, so many move events in one gesture do not compound.
        if (type == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rotate.getLayoutParams();
            lp.leftMargin = (int) (x * currentDistance / startDistance);
            lp.topMargin = (int) (y * currentDistance / startDistance);
            lp.width = (int) (width * currentDistance / startDistance);
            lp.height = (int) (height * currentDistance / startDistance);
            rotate.setLayoutParams(lp);
            refitText(mText, mNewWidth, ((float) currentDistance / (float) startDistance));
        }

        // The outer view keeps the 30dp margin around the box for the handles; it grows from its
        // top-left corner, and touch up moves the pivot to its new centre.
        move_lf.width = (int) (mNewWidth + 30 * screenDensity);
        move_lf.height = (int) (mNewHeight + 30 * screenDensity);
        moveRelative.setLayoutParams(move_lf);
    }

    /**
     * 长按(+)调整大小和方向
     *
     * @param v     参数
     * @param event :void
     */
    @SuppressLint("NewApi")
    private void setRotateImg(View v, MotionEvent event) {
        // The finger is stored on every event, in wenzi_frame's coordinates like the pivot, so
        // resizeView always uses the latest finger position.
        int[] frameOrigin = new int[2];
        wenzi_frame.getLocationOnScreen(frameOrigin);
        rotate_lastX = (int) event.getRawX() - frameOrigin[0];
        rotate_lastY = (int) event.getRawY() - frameOrigin[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch down captures the box size and ratio, the outer width, the start distance
                // and the angle offset; every later move is measured against these values.
                talkWidth = textTalkRelative.getWidth();//按下去最初talk的宽
                talkHeight = textTalkRelative.getHeight();//按下去最初talk的高
                rate_W_H = (float) talkWidth / (float) talkHeight;
                relativeMoveWidth = moveRelative.getWidth();//当前控件的宽
                startDistance = (float) Math.sqrt((rotate_lastX - mPivotX) * (rotate_lastX - mPivotX) + (rotate_lastY - mPivotY) * (rotate_lastY - mPivotY));
                if (VersionUtil.isHoneycombOrLater()) {
                    mRotation = moveRelative.getRotation();
                    // startDegree is the offset that makes resizeView reproduce the current
                    // rotation at the finger's starting angle, so the sticker does not jump.
                    // Example: a rotation of 30 with the finger at 45 gives -15, and moving the
                    // finger to 90 then sets 75.
                    startDegree = mRotation - MathUtil.getDegree(rotate_lastX, rotate_lastY, mPivotX, mPivotY);
                }
                break;
            case MotionEvent.ACTION_UP:
                resizeView();
                // The outer view has changed size, so the pivot moves to its new centre using the
                // left and top from the last drag, both still zero if it was never dragged.
                mPivotX = mRelativeLeft + moveRelative.getWidth() / 2;
                mPivotY = mRelativeTop + moveRelative.getHeight() / 2;
                // The scaled text rectangle becomes the new base for the next resize and for flip
                // mirroring.
                if (type == 0) {
                    width = rotate.getWidth();
                    height = rotate.getHeight();
                    x = rotate.getLeft();
                    y = rotate.getTop();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                resizeView();
                break;
            default:
                break;
        }

    }

    /**
     * 移动主页面
     *
     * @param event
     * @param type  flip翻转，edit为自定义：void
     */
    private boolean moveRalative(MotionEvent event, String type) {

        // Handles body, flip and edit touches, telling them apart by the String tag. Move events
        // drag a selected bubble by the raw-coordinate delta; up or cancel commits the position,
        // and if the finger stayed still the touch acts as a tap. A selected bubble then opens the
        // text dialog (tag edit or empty, text bubbles only) or flips (tag flip), and an
        // unselected one becomes the selected, active bubble. Always returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                ralative_lastX = (int) event.getRawX();
                ralative_lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int tran_x = (int) event.getRawX() - ralative_lastX;
                int tran_y = (int) event.getRawY() - ralative_lastY;
                // Movement of more than 2 pixels on either axis turns the touch into a drag;
                // smaller jitter still counts as a tap.
                if (Math.abs(tran_x) > 2 || Math.abs(tran_y) > 2) {
                    isClick = false;
                }
                if (isSelected) {
                    // layout() moves the view at once without a layout pass, which keeps the drag
                    // in step with the finger; the next pass would undo it, which is why touch up
                    // writes the margins.
                    setRelativeLocation(moveRelative, tran_x, tran_y);
                    moveRelative.layout(mRelativeLeft, mRelativeTop, relative_right, relative_bottom);
                }
                // The last position is updated on every move, so each delta covers one event and
                // setRelativeLocation adds it to the current bounds.
                ralative_lastX = (int) event.getRawX();
                ralative_lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:

            // Up falls through into cancel, so both add the final delta and commit it.
            case MotionEvent.ACTION_CANCEL:
                tran_x = (int) event.getRawX() - ralative_lastX;
                tran_y = (int) event.getRawY() - ralative_lastY;
                if (isSelected) {
                    setRelativeLocation(moveRelative, tran_x, tran_y);

                    // With top-left gravity, these margins keep the dragged position across later
                    // layout passes.
                    move_lf.leftMargin = mRelativeLeft;
                    move_lf.topMargin = mRelativeTop;
                    moveRelative.setLayoutParams(move_lf);
                }
                if (isClick) {
                    if (isSelected()) {//选择了，以便于设置无效单击
                        // The String parameter shadows the type field; this.type below is the
                        // sticker kind, so body and edit taps open the dialog only for kind 0.
                        if (type.equals("edit") || TextUtils.isEmpty(type)) {
                            if (this.type == 0) {
                                TextInputDialog td = new TextInputDialog(fiveEditActivity);
                                td.setWm(this);
                                Window window = td.getWindow();
                                // The dialog sits at the bottom of the screen, and with
                                // FLAG_DIM_BEHIND cleared the editor behind it is not darkened.
                                WindowManager.LayoutParams wlp = window.getAttributes();
                                wlp.gravity = Gravity.BOTTOM;
                                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                window.setAttributes(wlp);
                                td.show();
                            }

                        } else if (type.equals("flip")) {
                            flipText();
                        }
                    } else {
                        // Asks the fragment to deselect the other stickers before this one is made
                        // active and selected; a tap that selects does not also edit or flip.
                        fiveEditActivity.unSelectOtherBubble(this);
                        fiveEditActivity.setActiveBubble(this);
                        setSelect(true, this.type);
                        isSelected = true;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Advances rotateDirect and shows the background for that step: the source bitmap at step 0
     * and BitmapUtils.flip with mode 1, 2 or 3 otherwise. The source is chosen by type and decoded
     * again if it is null or recycled. Each step flips from the stored source, not from the
     * previous result, so the fourth tap shows the source again.
     */
    private void flipText() {

        if (type == 0) {
            if (bitmapText == null || bitmapText.isRecycled()) {
                bitmapText = BitmapFactory.decodeResource(fiveEditActivity.getResources(), mBgImage);
            }

            rotateDirect = (rotateDirect + 1) % 4;

            Bitmap bitmapFlip = null;
            if (rotateDirect == 0) {
                bitmapFlip = bitmapText;
            } else if (rotateDirect == 1) {
                bitmapFlip = BitmapUtils.flip(bitmapText, 1);
            } else if (rotateDirect == 2) {
                bitmapFlip = BitmapUtils.flip(bitmapText, 2);
            } else if (rotateDirect == 3) {
                bitmapFlip = BitmapUtils.flip(bitmapText, 3);
            }
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bitmapFlip));

            // Size of the box that holds the text view, used to mirror the text rectangle inside
            // it.
            int rotateWidth = ((View) rotate.getParent()).getWidth();
            int rotateHeight = ((View) rotate.getParent()).getHeight();
            // The text position is mirrored from the base x and y: horizontally at step 1, on both
            // axes at step 2 and vertically at step 3, and step 0 restores it. Example: box width
            // 300, x of 20 and text width 100 give a left margin of 180 at step 1.
            if (rotateDirect == 0) {
                resetTextPos(x, y, rotate.getWidth(), rotate.getHeight());
            } else if (rotateDirect == 1) {
                int tempX = rotateWidth - x - rotate.getWidth();
                int tempY = y;
                int tempWidth = rotate.getWidth();
                int tempHeight = rotate.getHeight();
                resetTextPos(tempX, tempY, tempWidth, tempHeight);
            } else if (rotateDirect == 2) {
                int tempX = rotateWidth - x - rotate.getWidth();
                int tempY = rotateHeight - y - rotate.getHeight();
                int tempWidth = rotate.getWidth();
                int tempHeight = rotate.getHeight();
                resetTextPos(tempX, tempY, tempWidth, tempHeight);
            } else if (rotateDirect == 3) {
                int tempX = x;
                int tempY = rotateHeight - rotate.getHeight() - y;
                int tempWidth = rotate.getWidth();
                int tempHeight = rotate.getHeight();
                resetTextPos(tempX, tempY, tempWidth, tempHeight);
            }
        } else if (type == 1) {
            // The file image is decoded again from mBgStr when needed; there is no text view to
            // move for this kind.
            if (bitmapCapture == null || bitmapCapture.isRecycled()) {
                bitmapCapture = BitmapFactory.decodeFile(mBgStr);
            }
            rotateDirect = (rotateDirect + 1) % 4;

            Bitmap bitRotate = null;
            if (rotateDirect == 0) {
                bitRotate = bitmapCapture;

            } else if (rotateDirect == 1) {
                bitRotate = BitmapUtils.flip(bitmapCapture, 1);
            } else if (rotateDirect == 2) {
                bitRotate = BitmapUtils.flip(bitmapCapture, 2);
            } else if (rotateDirect == 3) {
                bitRotate = BitmapUtils.flip(bitmapCapture, 3);
            }
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bitRotate));

        } else if (type == 2) {
            // The gallery photo is decoded again from mBgGallery when needed; only the background
            // changes.
            if (bitmapGallery == null || bitmapGallery.isRecycled()) {
                bitmapGallery = BitmapFactory.decodeFile(mBgGallery);
            }
            rotateDirect = (rotateDirect + 1) % 4;

            Bitmap bitGallery = null;
            if (rotateDirect == 0) {
                bitGallery = bitmapGallery;

            } else if (rotateDirect == 1) {
                bitGallery = BitmapUtils.flip(bitmapGallery, 1);
            } else if (rotateDirect == 2) {
                bitGallery = BitmapUtils.flip(bitmapGallery, 2);
            } else if (rotateDirect == 3) {
                bitGallery = BitmapUtils.flip(bitmapGallery, 3);
            }
            textTalkRelative.setBackgroundDrawable(new BitmapDrawable(bitGallery));

        }
    }


    /**
     * 释放bitmapText对象的内存
     */
    public void releaseBitmap() {
        // Recycles each background bitmap that is set and not yet recycled, and drops the
        // reference; flipText decodes a fresh copy from its resource or path if it runs
        // afterwards.
        if (bitmapText != null && !bitmapText.isRecycled()) {
            bitmapText.recycle();
            bitmapText = null;
        }

        if (bitmapCapture != null && !bitmapCapture.isRecycled()) {
            bitmapCapture.recycle();
            bitmapCapture = null;
        }

        if (bitmapGallery != null && !bitmapGallery.isRecycled()) {
            bitmapGallery.recycle();
            bitmapGallery = null;
        }
    }

    /**
     * 确定移动子控件的位置
     *
     * @param temp_x
     * @param temp_y
     * @param width
     * @param height
     */
    private void resetTextPos(int temp_x, int temp_y, int width, int height) {
        // Sets the text view's size and left and top margins inside the box; the base x, y, width
        // and height fields stay as they are, so flips keep mirroring from the same base.
        RelativeLayout.LayoutParams rotatelp = (RelativeLayout.LayoutParams) rotate.getLayoutParams();
        rotatelp.width = width;
        rotatelp.height = height;
        rotatelp.leftMargin = temp_x;
        rotatelp.topMargin = temp_y;
        rotate.setLayoutParams(rotatelp);
    }

    /**
     * 获得moveRelative当前切换布局位置
     *
     * @param relative_layout
     * @param tran_x
     * @param tran_y
     */
    private void setRelativeLocation(View relative_layout, int tran_x, int tran_y) {
        // Shifts the outer view's current left, top, right and bottom by the delta and moves the
        // pivot to the centre of the new bounds, so rotation and scaling follow the dragged
        // sticker. Example: left 100, top 50, size 360 by 360 and a delta of (10, -5) give left
        // 110, top 45 and a pivot of (290, 225).
        mRelativeLeft = relative_layout.getLeft() + tran_x;
        mRelativeTop = relative_layout.getTop() + tran_y;
        relative_right = relative_layout.getRight() + tran_x;
        relative_bottom = relative_layout.getBottom() + tran_y;

        mPivotX = mRelativeLeft + relative_layout.getWidth() / 2;
        mPivotY = mRelativeTop + relative_layout.getHeight() / 2;
    }


}
