/*
 * Shows one image from a URL in a PhotoView, in one of two modes fixed when the fragment is
 * created. newInstance puts the URL and the mode into the arguments, onCreate reads them back, and
 * onCreateView binds the view, applies the mode and starts the Picasso load. In gallery mode the
 * image can be zoomed. Otherwise zoom is off, and taps go to the listener given through
 * setImageOnclickListener.
 */
package me.welretor.ui.image.swipeable;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import me.welretor.R;
import me.welretor.ui.BaseFragment;
import me.welretor.util.PicassoHelper;

import org.apache.commons.lang3.repacked.StringUtils;

import uk.co.senab.photoview.PhotoView;

public class SwipeableImageFragment extends BaseFragment {

	private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_IS_GALLERY_MODE = "arg_gallery_mode";
	private boolean mIsInGalleryMode;
	@InjectView(R.id.imageview_details) PhotoView mImageView;
	private String mImageUrl;

	/**
	 * This only takes effect if called before onCreateView, because configureMode reads the field
	 * once, when the view is built.
	 */
	public void setImageOnclickListener(View.OnClickListener imageOnclickListener){
		mImageOnclickListener = imageOnclickListener;
	}
	private View.OnClickListener mImageOnclickListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadIntentArgs();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_details, container, false);
		ButterKnife.inject(this,view);
		configureMode();
		// A blank URL leaves the PhotoView empty. By this point loadIntentArgs has already shown
		// the error toast.
		if (StringUtils.isNotBlank(mImageUrl)) {
		    PicassoHelper.with(getActivity())
		        .load(mImageUrl)
		        .fit()
		        .centerInside()
		        .into(mImageView);
		}
		return view;
	}

	
	protected static SwipeableImageFragment newInstance(@NonNull String imageUrl, boolean isGalleryMode){
		SwipeableImageFragment fragment = new SwipeableImageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_IMAGE_URL, imageUrl);
		args.putBoolean(ARG_IS_GALLERY_MODE, isGalleryMode);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void configureMode(){
        // Outside gallery mode the stored listener is attached. If none was set, the view gets a
        // null listener.
        if (!mIsInGalleryMode){
            mImageView.setOnClickListener(mImageOnclickListener);
            mImageView.setZoomable(false);
        }else{
            mImageView.setZoomable(true);
        }
    }
	
	private void loadIntentArgs(){
		mImageUrl = getArguments().getString(ARG_IMAGE_URL);
		mIsInGalleryMode = getArguments().getBoolean(ARG_IS_GALLERY_MODE);
		if(StringUtils.isBlank(mImageUrl)){
			Toast.makeText(getActivity(), R.string.error_bad_screen_configuration_, Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	
}
