/*
 * Picture editor screen that builds a strip of up to ten panel layouts, a tray of bubble
 * thumbnails and a tray of stored role models, and lets the user place EditableBubble panels. All
 * control clicks go through one onClick switch on view id; results return through
 * onActivityResult, where request 1 copies the picked image to tempPhotoFile and starts cropping,
 * 2 adds a cropped picture panel and 3 adds a captured one. currentPanel is the one panel under
 * editing, and each add method deactivates it first; panels keeps all of them for resizing and
 * bitmap recycling. Between resume and pause, or when shown, the fragment sets itself as
 * activity.editFragment.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.CropImage;
import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bubble.BubbleResources;
import com.talbedor.facebox.bubble.EditableBubble;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.ViewUtils;
import com.talbedor.facebox.view.EnableScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureEditorFragment extends Fragment implements
		View.OnClickListener {
	ImageView deleteButton;
	ImageView addButton;
	ImageView closeButton;
	RelativeLayout contentLayout;
	/**
	 * The bubble panels are sized against this frame: its width and height go to each panel's
	 * setOffset, and touching it ends editing of the current panel.
	 */
	FrameLayout textFrame;
	Button previewButton;
	/**
	 * Holds the panel layouts; its child count drives add/delete visibility in
	 * refreshPanelControls, and DeleteLastPanelListener removes its last child.
	 */
	LinearLayout picContainer;
	RelativeLayout unityContainer;
	EnableScrollView scrollView;
	Button rolesButton;
	Button textButton;
	Button galleryButton;
	LinearLayout textContainer;
	LinearLayout rolesContainer;
	/**
	 * Which tray button is selected; the click handlers leave at most one of the three true and
	 * clear all three when a selected button is clicked again.
	 */
	private boolean rolesChecked;
	private boolean textChecked;
	private boolean galleryChecked;
	MainActivity activity;
	LinearLayout bottomRoleText;
	/**
	 * Role models from moduleStore; each role row's tag is its index into this list.
	 */
	private List<DBModleInfo> modules;
	/**
	 * The single panel under editing, or null; set by the add methods, copyPanel and
	 * onPanelFocused, and cleared when another panel is added or setEditing deactivates it.
	 */
	EditableBubble currentPanel;
	/**
	 * Every placed panel, created on the first add; ResizePanelsRunnable resizes these and
	 * onDestroyView recycles their bitmaps.
	 */
	ArrayList<EditableBubble> panels;
	/**
	 * Copy target for the image picked from the gallery, handed to CropImage as its image path.
	 */
	private File tempPhotoFile;
	private ModelDao moduleStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so activity is normally set here; the tab bar is hidden,
		// the store is opened and the fragment registers itself with the activity.
		if (activity != null) {
			activity.hideTabBar();
			moduleStore = new ModelDao(activity);
			activity.editFragment = this;
		}
		// The temp photo goes to external storage when it is mounted, otherwise to the app's
		// private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			tempPhotoFile = new File(activity.getFilesDir(), "temp_photo.jpg");
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			activity.editFragment = this;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_picture_editor,
				container, false);

		scrollView = (EnableScrollView) rootView
				.findViewById(R.id.sv_scroll_text);
		unityContainer = (RelativeLayout) rootView
				.findViewById(R.id.relative_unity_container);
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.relative_content);
		textFrame = (FrameLayout) rootView.findViewById(R.id.frame_text);
		picContainer = (LinearLayout) rootView
				.findViewById(R.id.line_pic_container);
		deleteButton = (ImageView) rootView.findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);

		addButton = (ImageView) rootView.findViewById(R.id.iv_add);
		addButton.setOnClickListener(this);

		closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
		ViewUtils.applyPressEffect(closeButton);
		closeButton.setOnClickListener(this);

		previewButton = (Button) rootView.findViewById(R.id.btn_preview);
		previewButton.setOnClickListener(this);

		unityContainer.setOnClickListener(this);

		bottomRoleText = (LinearLayout) rootView
				.findViewById(R.id.line_bottom_role_text);
		textContainer = (LinearLayout) rootView
				.findViewById(R.id.line_text_container);
		rolesContainer = (LinearLayout) rootView
				.findViewById(R.id.line_roles_container);

		// One thumbnail row per expression icon; the radio button's tag under R.id.bubble_text is
		// its index i, which onClick uses both to pick the content image and to uncheck the other
		// rows.
		for (int i = 0; i < BubbleResources.expressionIcons.length; i++) {
			View item = View.inflate(activity, R.layout.bubble_item, null);
			ImageView image = (ImageView) item.findViewById(R.id.iv_bubble_thumb);
			image.setImageResource(BubbleResources.expressionIcons[i]);
			RadioButton radioButton = (RadioButton) item
					.findViewById(R.id.rb_bubble_select);
			radioButton.setTag(R.id.bubble_text, i);
			radioButton.setOnClickListener(this);
			textContainer.addView(item);
		}
		modules = moduleStore.getAllModels();
		// One row per stored role model; the row's tag is its index in modules, read back in the
		// roles_id case of onClick.
		for (int i = 0; i < modules.size(); i++) {
			DBModleInfo dbModleInfo = modules.get(i);
			View item = View.inflate(activity, R.layout.roles_itme, null);
			TextView textView = (TextView) item.findViewById(R.id.textView1);
			textView.setText(dbModleInfo.getTitle());
			ImageView imaeView = (ImageView) item.findViewById(R.id.imageView1);
			imaeView.setBackgroundResource(0);
			// decodeFile yields null when the screenshot cannot be decoded, which leaves the image
			// empty.
			Bitmap bitmap = BitmapFactory
					.decodeFile(dbModleInfo.getScreenshotsImageFile());
			imaeView.setImageBitmap(bitmap);
			// onClick knows a role row by this id.
			item.setId(R.id.roles_id);
			item.setOnClickListener(this);
			item.setTag(i);
			// Padding values are raw pixels, not scaled by density.
			item.setPadding(40, 30, 40, 30);
			rolesContainer.addView(item);
		}

		rolesButton = (Button) rootView.findViewById(R.id.rb_roles);
		textButton = (Button) rootView.findViewById(R.id.rb_text);
		galleryButton = (Button) rootView.findViewById(R.id.rb_gallery);

		rolesButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		textFrame.setOnTouchListener(new EditorTouchListener(this));
		// Starts the strip with one panel layout; with a single child refreshPanelControls already
		// hides delete.
		addPanelLayout();
		deleteButton.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment only works attached to a MainActivity; any other activity
		// throws ClassCastException here.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each panel's bitmaps are recycled and the list cleared, so after the view goes away
		// panels is empty rather than null.
		if (panels == null || panels.size() == 0)
			return;
		for (EditableBubble bubble : panels) {
			bubble.recycleBitmaps();
		}
		panels.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.editFragment = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// activity is null after detach, which is why the delete, preview and role-editor paths
		// and addPanelLayout check it before use.
		activity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PictureEditorFragment");
		// Reloads modules on every resume; role row tags index into whatever this list now holds.
		modules = moduleStore.getAllModels();
		activity.editFragment = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PictureEditorFragment");
		// Paired with onResume, so the activity sees this editor as editFragment only between
		// resume and pause, apart from onHiddenChanged.
		activity.editFragment = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for confirmation; the positive button removes the last strip layout through
		// DeleteLastPanelListener and the neutral one only cancels.
		case R.id.iv_delete:
			if (activity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setMessage(R.string.delete_confim);
				builder.setPositiveButton(R.string.sure_txt,
						new DeleteLastPanelListener(this));
				builder.setNeutralButton(R.string.cancel_txt,
						new DialogCancelListener(this));
				builder.show();
			}
			break;
		// The three tray buttons act as toggles: clicking the selected one clears all three flags
		// and hides both trays, clicking another selects it and resets the other two backgrounds.
		case R.id.rb_roles:
			if (!rolesChecked) {
				MobclickAgent.onEvent(getActivity(), "facejoy_10014");
				rolesContainer.setVisibility(View.VISIBLE);
				textContainer.setVisibility(View.GONE);
				bottomRoleText.setBackgroundResource(R.drawable.blue_bottom_line);
				rolesButton.setBackgroundResource(R.drawable.roles_checked_bg);
				galleryButton
						.setBackgroundResource(R.drawable.xiangce_unchecked_bg);
				textButton.setBackgroundResource(R.drawable.text_unchecked_bg);
				textChecked = false;
				rolesChecked = true;
				galleryChecked = false;
			} else {
				textChecked = false;
				rolesChecked = false;
				galleryChecked = false;
				rolesButton.setBackgroundResource(R.drawable.roles_unchecked_bg);
				rolesContainer.setVisibility(View.GONE);
				textContainer.setVisibility(View.GONE);
				bottomRoleText.setBackgroundResource(R.drawable.bottom_uncheck_line);
			}
			break;
		case R.id.rb_text:
			if (!textChecked) {
				MobclickAgent.onEvent(getActivity(), "facejoy_10015");
				textContainer.setVisibility(View.VISIBLE);
				rolesContainer.setVisibility(View.GONE);
				bottomRoleText.setBackgroundResource(R.drawable.personal_bottom_line);
				textButton.setBackgroundResource(R.drawable.text_checked_bg);
				galleryButton
						.setBackgroundResource(R.drawable.xiangce_unchecked_bg);
				rolesButton.setBackgroundResource(R.drawable.roles_unchecked_bg);
				textChecked = true;
				rolesChecked = false;
				galleryChecked = false;
			} else {
				textChecked = false;
				rolesChecked = false;
				galleryChecked = false;
				textContainer.setVisibility(View.GONE);
				rolesContainer.setVisibility(View.GONE);
				bottomRoleText.setBackgroundResource(R.drawable.bottom_uncheck_line);
				textButton.setBackgroundResource(R.drawable.text_unchecked_bg);
			}
			break;
		// Selecting gallery opens an image picker with request code 1; the flow continues in
		// onActivityResult through cropping with code 2, where the flags are cleared again.
		case R.id.rb_gallery:
			if (!galleryChecked) {
				MobclickAgent.onEvent(getActivity(), "facejoy_10013");
				textContainer.setVisibility(View.GONE);
				rolesContainer.setVisibility(View.GONE);
				galleryButton
						.setBackgroundResource(R.drawable.xiangce_checked_bg);
				rolesButton.setBackgroundResource(R.drawable.roles_unchecked_bg);
				textButton.setBackgroundResource(R.drawable.text_unchecked_bg);
				bottomRoleText.setBackgroundResource(R.drawable.gallery_bottom_line);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
				galleryChecked = true;
				rolesChecked = false;
				textChecked = false;
			} else {
				galleryButton
						.setBackgroundResource(R.drawable.xiangce_unchecked_bg);
				rolesButton.setBackgroundResource(R.drawable.roles_unchecked_bg);
				textButton.setBackgroundResource(R.drawable.text_unchecked_bg);
				bottomRoleText.setBackgroundResource(R.drawable.bottom_uncheck_line);
				galleryChecked = false;
				rolesChecked = false;
				textChecked = false;
			}

			break;
		// The tapped bubble's index picks its content image; the other radio buttons are unchecked
		// by hand because each sits in its own inflated row, not in one RadioGroup, and the
		// current vertical scroll is passed as the new panel's offset.
		case R.id.rb_bubble_select:
			final int realIndex = ((Integer) v.getTag(R.id.bubble_text))
					.intValue();
			uncheckBubblesExcept(realIndex);
			final int expressionIndex = realIndex;
			float scroll = scrollView.getScrollY();
			addBubblePanel("", BubbleResources.contentImages[expressionIndex],
					expressionIndex, scroll);
			break;
		case R.id.iv_close:
			new AlertDialog.Builder(activity)
					.setMessage(R.string.str_quite_edit)
					.setPositiveButton(R.string.sure_txt,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.cancel_txt,
							new ExitCancelListener(this)).show();
			break;
		case R.id.relative_item:
			if (activity != null) {
				startActivity(new Intent(activity,
						MotionActionEditorActivity.class));
			}
			break;
		// The row's tag holds the Integer set in onCreateView, so parsing its text gives the index
		// into modules; the role editor starts with request code 3, whose result adds a captured
		// picture panel.
		case R.id.roles_id:
			int tag = Integer.parseInt(v.getTag().toString());
			final DBModleInfo modleInfo = modules.get(tag);
			Intent intent = new Intent(activity,
					MotionActionEditorActivity.class);
			intent.putExtra("currentModule", modleInfo);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 3);
			break;
		// The current panel is hidden and deactivated before contentLayout is captured, so the
		// capture shows it in that state; captureView takes height before width here.
		case R.id.btn_preview:
			MobclickAgent.onEvent(getActivity(), "facejoy_10017");
			if (currentPanel != null && currentPanel.isShown()) {
				currentPanel.markHidden();
				currentPanel.setActive(false, currentPanel.bubbleType, 0);
			}
			Bitmap bitmap = BitmapFileIo.captureView(contentLayout,
					contentLayout.getHeight(), contentLayout.getWidth());
			if (activity != null && bitmap != null) {
				activity.lookFragment = new SharePreviewFragment();
				Bundle args = new Bundle();
				// The captured bitmap goes to SharePreviewFragment as a Parcelable argument, then
				// the activity switches to that fragment.
				args.putParcelable("bitmap", bitmap);
				activity.lookFragment.setArguments(args);
				activity.switchFragment(this, activity.lookFragment);
			}
			break;
		case R.id.relative_unity_container:
			setEditing(true, null);
			break;
		case R.id.iv_add:
			addPanelLayout();
			break;
		default:
			break;
		}
	}

	/**
	 * Relies on child i of textContainer being the row tagged i, which holds because rows are
	 * added in icon order; e.g. index 2 unchecks rows 0, 1, 3 and onward.
	 */
	private void uncheckBubblesExcept(int index) {
		int childCount = textContainer.getChildCount();
		View v;
		RadioButton radioButton;
		for (int i = 0; i < childCount; i++) {
			if (i != index) {
				v = textContainer.getChildAt(i);
				radioButton = (RadioButton) (v.findViewById(R.id.rb_bubble_select));
				radioButton.setChecked(false);
			}
		}
	}

	/**
	 * With deactivateOthers true it makes the scroll view intercept touches, except exceptView,
	 * and drops the current panel after deactivating and hiding it; with false it only turns
	 * interception off.
	 */
	public void setEditing(boolean deactivateOthers, View exceptView) {
		if (deactivateOthers) {
			scrollView.setInterceptTarget(true, exceptView);
			// hide current panel
			if (currentPanel != null) {
				currentPanel.setActive(false, currentPanel.bubbleType, 0);
				currentPanel.markHidden();
				currentPanel = null;
			}
		} else {
			scrollView.setInterceptTarget(false, exceptView);
		}
	}

	// panel types: 0 text bubble, 1 captured picture, 2 cropped picture
	private void addBubblePanel(String starterText, int frameResId,
			int expressionId, float offset) {
		// starterText is kept only when no panel was under editing; otherwise text is reset to
		// empty.
		String text = starterText;
		// Every branch sets currentPanel to null, so the loop runs at most once; it deactivates
		// the panel under editing, passing its own type for picture panels and 0 otherwise.
		while (currentPanel != null) {
			if (currentPanel.bubbleType == 1 || currentPanel.bubbleType == 2) {
				currentPanel.setActive(false, currentPanel.bubbleType, 0);
				currentPanel = null;
				text = "";
			} else {
				currentPanel.setActive(false, 0, 0);
				currentPanel = null;
				text = "";
			}
		}
		// no panel currently under editing, safe to add a new panel
		EditableBubble panel = new EditableBubble(this, AppConfig.density, 0);
		panel.setOffset(textFrame.getWidth(), textFrame.getHeight());
		panel.initTextBubble(frameResId, expressionId, text, offset);
		panel.resetTextColor();
		// panels is created on the first add, so it stays null until some panel is placed.
		if (panels == null) {
			panels = new ArrayList<EditableBubble>();
		}
		panels.add(panel);
		currentPanel = panel;
	}

	/**
	 * Builds a panel of the same type, sizes it to the text frame, copies state from panelToClone
	 * and makes the copy current; the source panel is not deactivated here.
	 */
	public void copyPanel(EditableBubble panelToClone) {
		EditableBubble clonedPanel = new EditableBubble(this,
				AppConfig.density, panelToClone.bubbleType);
		clonedPanel.setOffset(textFrame.getWidth(), textFrame.getHeight());
		clonedPanel.cloneFrom(panelToClone);
		panels.add(clonedPanel);
		currentPanel = clonedPanel;
	}

	private void addCapturedPhotoPanel(String photopath) {
		// Same single-pass deactivation as addBubblePanel, with type 1 passed for a panel that is
		// neither type 0 nor 2.
		while (currentPanel != null) {
			if (currentPanel.bubbleType == 0 || currentPanel.bubbleType == 2) {
				currentPanel
						.setActive(false, currentPanel.bubbleType, 0);
				currentPanel = null;
			} else {
				currentPanel.setActive(false, 1, 0);
				currentPanel = null;
			}
		}
		// no panel currently under editing, safe to add a new panel
		float offset = scrollView.getScrollY();
		EditableBubble panel = new EditableBubble(this,
				AppConfig.density, 1);
		panel.setOffset(textFrame.getWidth(), textFrame.getHeight());
		panel.initWithFile(photopath,
				offset);
		if (panels == null) {
			panels = new ArrayList<EditableBubble>();
		}
		// Unlike the cropped path, the panel is kept whether or not initWithFile made it visible.
		panels.add(panel);

		currentPanel = panel;
	}

	private void addCroppedPhotoPanel(String photopath) {
		// Same single-pass deactivation as the other add methods, with type 2 passed for a panel
		// that is neither type 0 nor 1.
		while (currentPanel != null) {
			if (currentPanel.bubbleType == 0 || currentPanel.bubbleType == 1) {
				currentPanel.setActive(false, currentPanel.bubbleType, 0);

				currentPanel = null;
			} else {
				currentPanel.setActive(false, 2, 0);

				currentPanel = null;
			}
		}
		// no panel currently under editing, safe to add a new panel
		float offset = scrollView.getScrollY();
		EditableBubble panel = new EditableBubble(this,
				AppConfig.density, 2);
		panel.setOffset(textFrame.getWidth(), textFrame.getHeight());
		panel.initWithPicture(photopath,
				offset);
		// A missing or undecodable picture leaves the panel without views, so it is not kept.
		if (!panel.isShown()) {
			return;
		}
		if (panels == null) {
			panels = new ArrayList<EditableBubble>();
		}
		panels.add(panel);
		currentPanel = panel;
	}

	/**
	 * Makes sender the current panel and returns the strip's current vertical scroll.
	 */
	public float onPanelFocused(EditableBubble sender) {
		currentPanel = sender;
		return scrollView.getScrollY();
	}

	/**
	 * Deactivates every panel except exceptPanel, each with its own type; currentPanel is left
	 * unchanged.
	 */
	public void deselectOtherPanels(EditableBubble exceptPanel) {
		for (EditableBubble panel : panels) {
			if (panel != exceptPanel) {
				panel.setActive(false, panel.bubbleType, 0);
			}
		}
	}

	/**
	 * Removes the panel from the list only; its views and currentPanel are not touched here.
	 */
	public void removePanel(EditableBubble panel) {
		if (panels.contains(panel))
			panels.remove(panel);
	}

	/**
	 * The first layout uses the opening panel layout; later ones use the follow-on layout, centred
	 * and pulled up by one density unit, e.g. a top margin of -2 px at density 2.0, so neighbours
	 * overlap by that much.
	 */
	private void addPanelLayout() {
		if (activity == null)
			return;
		View item;
		if (picContainer.getChildCount() == 0) {
			item = View.inflate(activity, R.layout.item_editor_pic_panel, null);
			picContainer.addView(item);
		} else {
			item = View.inflate(activity, R.layout.item_editor_pic_next_panel,
					null);
			picContainer.addView(item);
			// The params are read after addView because inflating with a null root leaves none,
			// and the container assigns default LinearLayout params when the item is added.
			LinearLayout.LayoutParams lpl = (LinearLayout.LayoutParams) item
					.getLayoutParams();
			lpl.gravity = Gravity.CENTER;
			lpl.topMargin = (int) (AppConfig.density * -1);
			item.setLayoutParams(lpl);
		}
		refreshPanelControls();
	}

	/**
	 * Add is hidden at 10 or more layouts and delete is hidden at exactly one; e.g. with 10
	 * layouts only delete shows, with 1 only add shows.
	 */
	void refreshPanelControls() {
		int childCount = picContainer.getChildCount();

		if (childCount >= 10) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}

		if (childCount == 1) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}

		// Panel resizing is posted to the text frame rather than done now, since the added or
		// removed child has not been measured yet at this point.
		textFrame.post(new PanelHeightRunnable(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only successful results act, except that a cancelled crop (code 2) still resets the
			// gallery tray so its button does not stay selected.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1) {
					// Request 1: the picked content is copied to tempPhotoFile because CropImage
					// is given a file path, then cropping starts with request code 2.
					InputStream is = activity.getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fos = new FileOutputStream(tempPhotoFile);
					copyStream(is, fos);
					fos.close();
					is.close();
					MobclickAgent.onEvent(getActivity(), "facejoy_10016");
					Intent intent = new Intent(activity, CropImage.class);
					Bundle extras = new Bundle();
					extras.putBoolean("return-data", true);
					extras.putString("image-path", tempPhotoFile.getPath());
					extras.putBoolean("scale", true);
					intent.putExtras(extras);
					startActivityForResult(intent, 2);
				} else if (requestCode == 2) {
					// Request 2: the cropped file path returns under "cropimage"; after the panel
					// is added the gallery tray is unselected.
					String photoPath = data.getExtras().getString("cropimage");
					addCroppedPhotoPanel(photoPath);
					bottomRoleText.setBackgroundResource(R.drawable.bottom_uncheck_line);
					galleryButton
							.setBackgroundResource(R.drawable.xiangce_unchecked_bg);
					
					galleryChecked = false;
					rolesChecked = false;
					textChecked = false;
				}else if (requestCode == 3){
					// Request 3 comes from the role editor and carries the captured picture's
					// path.
					String picPath = data.getStringExtra("capturePicPath");
					addCapturedPhotoPanel(picPath);
				}
			} else if (requestCode == 2) {
				bottomRoleText.setBackgroundResource(R.drawable.bottom_uncheck_line);
				galleryButton
						.setBackgroundResource(R.drawable.xiangce_unchecked_bg);
				galleryChecked = false;
				rolesChecked = false;
				textChecked = false;
			}
		} catch (FileNotFoundException e) {
			// File and I/O failures are only printed; no panel is added and the tray state stays
			// as it was.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; it closes neither stream, so the caller does
	 * that.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while (true) {
			bytesRead = input.read(buffer);
			if (bytesRead == -1)
				break;
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Same confirmation as the close button, using QuitEditListener and QuitCancelListener, which
	 * pop the back stack or only dismiss, like the exit listeners.
	 */
	public void showQuitDialog() {
		new AlertDialog.Builder(activity).setMessage(R.string.str_quite_edit)
				.setPositiveButton(R.string.sure_txt, new QuitEditListener(this))
				.setNegativeButton(R.string.cancel_txt,
						new QuitCancelListener(this)).show();
	}
}
