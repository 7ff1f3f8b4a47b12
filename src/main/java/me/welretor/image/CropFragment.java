/*
 * Fragment that loads an image from a uri, shows it in a cropper locked to a square, and returns
 * the crop to its activity. The source uri arrives in the arguments built by createFragment and is
 * read in onCreate. Loading starts in onPrepareOptionsMenu, sized to the display. The done item
 * stays disabled until the Picasso target receives the bitmap, and a failed load finishes the
 * activity as cancelled. Choosing done writes the cropped bitmap to the media store and finishes
 * with RESULT_OK, passing the resulting uri under CROPPED_URI_KEY.
 */
package me.welretor.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;

import me.welretor.R;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;
import me.welretor.util.PicassoHelper;

import org.apache.commons.lang3.repacked.StringUtils;

/**
 * Show the image cropper
 */
public class CropFragment extends BaseFragment {
    public static final String IMAGE_URI_KEY = "imageuri";
    public static final String CROPPED_URI_KEY = "croppedimageuri";

    @InjectView(R.id.crop_image_view)
    CropImageView mCropImageView;

    private Uri mImageUri;
    private Context mContext;
    private MenuItem mDoneMenuItem;

    /**
     * onCreate reads the uri from these arguments. A fragment built any other way has null
     * arguments, and onCreate would fail.
     */
    public static Fragment createFragment(Uri imageUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IMAGE_URI_KEY, imageUri);
        CropFragment frag = new CropFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for Picasso and for the content resolver used when
        // saving.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUri = getArguments().getParcelable(IMAGE_URI_KEY);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.cropper, container, false);
        // Binds mCropImageView from the inflated layout; the target and the save step use that
        // view.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crop_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mDoneMenuItem = menu.findItem(R.id.crop_done_menu_item);
        mDoneMenuItem.setEnabled(false); // don't enable the menu until we successfully load the image

        // Each call to this method disables done again and starts a fresh load, so the item is
        // enabled only after that load has finished.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();

        // resize with centerInside scales the image to fit within the display and keeps its aspect
        // ratio. For example, a 4000x3000 image on a 1080x1920 display uses scale min(0.27, 0.64)
        // and becomes 1080x810.
        PicassoHelper.with(mContext)
                .load(mImageUri)
                .resize(width, height)
                .centerInside()
                .into(target);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.crop_done_menu_item) {
            Intent intent = new Intent();
            // The extra can be null if saving failed; the activity still finishes with RESULT_OK.
            intent.putExtra(CROPPED_URI_KEY, getUriFromCrop());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public String getViewTrackerConstant() {
        return "crop";
    }

    @Override
    protected void trackFragmentView() {
        // intentionally empty
    }

    /**
     * save the cropped image to the media store, return its uri
     */
    private Uri getUriFromCrop() {
        // Returns null when the view is not bound, when insertImage gives an empty path, or when
        // saving throws.
        Uri uri = null;
        if (mCropImageView != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Bitmap inImage = mCropImageView.getCroppedImage();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try {
                // insertImage stores the bitmap with the title "crop" and returns a uri string.
                // That string is parsed and passed to Utils.getRealPathFromURI, and the Uri it
                // returns is the result.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), inImage, "crop", null);
                if (StringUtils.isNotEmpty(path)) {
                    uri = Utils.getRealPathFromURI(mContext, Uri.parse(path));
                }
            } catch (Exception e) {
                DDLog.e(LogUtils.getTag(getClass()), "Error creating image file", e);
            }
        }
        return uri;
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a local one could
     * be collected before the load finishes.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // restore the original image orientation
            Bitmap newBitmap = UIUtils.correctImageOrientation(mImageUri.toString(), bitmap, false);

            // If orientation correction gives null, the bitmap as loaded is shown instead.
            if (newBitmap != null) {
                mCropImageView.setImageBitmap(newBitmap);
            } else {
                mCropImageView.setImageBitmap(bitmap);
            }
            // The crop is locked to a square. The ratio is set after the new bitmap is laid out:
            // on the still empty bitmap rect the cropper would shrink the window to a thin strip.
            mCropImageView.setFixedAspectRatio(true);
            mCropImageView.post(new Runnable() {
                @Override
                public void run() {
                    mCropImageView.setAspectRatio(1, 1);
                }
            });
            mCropImageView.setVisibility(View.VISIBLE);
            if (mDoneMenuItem != null){ // the menu may not be prepared yet
                mDoneMenuItem.setEnabled(true);
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Finishing is skipped once the fragment is detached, because getActivity would then
            // return null.
            if (isAdded()){
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            // noop
        }

    };
}
