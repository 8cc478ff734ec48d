/*
 * Template editing screen that loads a picture from the picPath argument, titles it with
 * templateName and overlays tappable text lines. Loading runs through TemplateImageListener,
 * LoadCompleteRunnable, MeasureHeightRunnable and AddTemplateTextsRunnable, which share this
 * fragment's package-level fields templateImage, imageHeight, density, container and activity.
 * Tapping a line opens a bottom-anchored TextInputDialog for that line. Preview captures the whole
 * container, image plus texts, as a bitmap and passes it to a new SharePreviewFragment through the
 * host activity. The close icon pops the back stack.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.facebox.MainActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.view.TemplateText;
import com.talbedor.facebox.view.TextInputDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class TemplateEditorFragment extends Fragment implements
		OnClickListener {

	/**
	 * Host activity, set in onAttach and nulled in onDetach; the loading chain and the preview
	 * check it for null before use.
	 */
	MainActivity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	ImageView templateImage;
	private ImageView closeButton;
	RelativeLayout container;
	float density;
	/**
	 * Height in pixels of the template image view, used with density to decide how many text lines
	 * fit.
	 */
	int imageHeight;
	private TemplateText templateText;
	private TextView springText;
	private String picPath;
	private String title;
	private String templateName;

	public TemplateEditorFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation, since getArguments is dereferenced directly.
		picPath = getArguments().getString("picPath");
		templateName = getArguments().getString("templateName");
		title = templateName;
		density = AppConfig.density;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_template_editor,
				container, false);

		imageLoader = ImageLoader.getInstance();
		// The loader is initialized on every view creation before loadImage, and with memory and
		// disk caching off the picture is kept in neither cache.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		displayOptions = new DisplayImageOptions.Builder()
				// set default image
				.showImageOnLoading(R.drawable.tiebg2)
				// set display image for empty uri
				.showImageForEmptyUri(R.drawable.tiebg2)
				// set display image for fail
				.showImageOnFail(R.drawable.tiebg2).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
		templateImage = (ImageView) rootView.findViewById(R.id.iv_template);
		imageLoader.loadImage(picPath, displayOptions,
				new TemplateImageListener(this));

		closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		// container
		this.container = (RelativeLayout) rootView
				.findViewById(R.id.relative_container);

		rootView.findViewById(R.id.btn_preview).setOnClickListener(this);
		return rootView;
	}

	/**
	 * Returns the bitmap scaled by the two ratios, or the original if createBitmap yields null;
	 * ratios of 1.5 turn 400x600 into 600x900, and 1.0 keeps the size.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float ratioX, float ratioY) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(ratioX, ratioY);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		if (newBM == null) {
			return origin;
		}
		return newBM;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the displayed template picture when the view is torn down.
		templateImage.setImageResource(0);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap;
		switch (v.getId()) {
		case R.id.iv_close:
			getFragmentManager().popBackStack();
			break;
		// Every placeholder line shares this id, so the tapped view itself tells which line the
		// dialog edits.
		case R.id.template_text:
			templateText = (TemplateText) v;
			TextInputDialog dialog1 = new TextInputDialog(this);
			dialog1.setTemplateText(templateText);

			Window window1 = dialog1.getWindow();
			WindowManager.LayoutParams wl1 = window1.getAttributes();
			wl1.gravity = Gravity.BOTTOM;
			// Anchors the dialog at the bottom and turns off dimming, so the template above stays
			// visible while the user types.
			wl1.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window1.setAttributes(wl1);
			dialog1.show();
			break;
		case R.id.spring_text:
			springText = (TextView) v;
			TextInputDialog dialog2 = new TextInputDialog(this);
			dialog2.setTextView(springText);

			Window window2 = dialog2.getWindow();
			WindowManager.LayoutParams wl2 = window2.getAttributes();
			wl2.gravity = Gravity.BOTTOM;
			wl2.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window2.setAttributes(wl2);
			dialog2.show();
			break;
		case R.id.btn_preview:
			// Captures the container at its current height and width, so the preview matches the
			// screen, including edited texts.
			bitmap = BitmapFileIo.captureView(container,
					container.getHeight(), container.getWidth());

			if (activity != null && bitmap != null) {
				activity.lookFragment = new SharePreviewFragment();
				Bundle args = new Bundle();
				args.putParcelable("bitmap", bitmap);
				activity.lookFragment.setArguments(args);
				activity.switchFragment(this, activity.lookFragment);
			}
			break;
		}
	}

}
