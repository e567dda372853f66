/*
 * Form for a video's title, description and tags. It is also the contract view that the presenter
 * uses to report errors for each field and to close the screen. newInstance stores the Video in
 * the arguments; onCreateView inflates and binds the layout; onViewCreated reads the video back
 * and fills the fields; onActivityCreated builds the presenter with the videos client. When the
 * activity calls saveVideo, the current title and description text go to the presenter; the tags
 * field is filled but never read.
 */
package tv.sliver.android.features.videoedit;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.APIManager;

public class VideoEditFragment extends Fragment implements VideoEditContract.View {

    @BindView(R.id.video_title_wrapper)
    TextInputLayout videoTitleWrapper;
    @BindView(R.id.video_description_wrapper)
    TextInputLayout videoDescriptionWrapper;
    @BindView(R.id.video_tags_wrapper)
    TextInputLayout videoTagsWrapper;

    private VideoEditPresenter presenter;
    private Video video;

    /**
     * The key here must match the one onViewCreated reads.
     */
    public static VideoEditFragment newInstance(Video video) {
        VideoEditFragment videoEditFragment = new VideoEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("argument_video", video);
        videoEditFragment.setArguments(args);
        return videoEditFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after the view exists, so saveVideo only works once the
        // host activity has been created.
        presenter = new VideoEditPresenter(this, APIManager.getInstance(getActivity()).getVideosClient());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_video_edit_details, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment cannot run without a video and throws if none is given.
        if (getArguments() == null || getArguments().getParcelable("argument_video") == null)
            throw new IllegalArgumentException();
        this.video = getArguments().getParcelable("argument_video");
        populateFields();
    }

    public void populateFields() {
        // Uses the EditText inside each TextInputLayout, so the layout must place one inside every
        // wrapper.
        videoTitleWrapper.getEditText().setText(video.getTitle());
        videoDescriptionWrapper.getEditText().setText(video.getDescription());
        videoTagsWrapper.getEditText().setText(video.getTagsString());
    }

    @Override
    public void showTitleError(int errorMessageRes) {
        // The presenter sends 1 when the title is too long, 2 when it is empty and 0 when it
        // passes, which clears the error. Any other number leaves the current error as it is.
        if(errorMessageRes == 1)
            videoTitleWrapper.setError(getResources().getString(R.string.title_too_long));
        else if (errorMessageRes == 2)
            videoTitleWrapper.setError(getResources().getString(R.string.title_cannot_be_empty));
        else if (errorMessageRes == 0)
            videoTitleWrapper.setErrorEnabled(false);
    }

    @Override
    public void showDescriptionError(int errorMessageRes) {
        // Descriptions have no case for empty, so code 2 changes nothing here.
        if(errorMessageRes == 1)
            videoDescriptionWrapper.setError(getResources().getString(R.string.description_too_long));
        else if (errorMessageRes == 0)
            videoDescriptionWrapper.setErrorEnabled(false);
    }

    @Override
    public void close() {
        // Finishing the host activity closes the whole edit screen. The presenter calls this only
        // after the update succeeds.
        getActivity().finish();
    }

    public void saveVideo() {
        // Reads the current text at click time. The presenter checks the title and description
        // together, shows every error, and sends the update only if both pass.
        presenter.validateAndSave(video, videoTitleWrapper.getEditText().getText().toString(), videoDescriptionWrapper.getEditText().getText().toString());
    }
}
