/*
 * Drives the main screen: cards open speech input, text translation, bookmarks and history, two
 * labels show and change the source and target languages, and the camera and gallery buttons start
 * image text recognition. The image path runs from a permission request to
 * onRequestPermissionsResult, then capture or pick, then the cropper, then recognizeImage, which
 * scales the bitmap and hands it to sendToVision for a TEXT_DETECTION call on a background task.
 * showResult then asks for a language and retries with it as a hint, shows an error toast, or
 * registers an AppController callback that opens TranslateActivity with the text. A native ad is
 * loaded into a placeholder when the view is created.
 */
package com.alvolor.cameratranslator.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.AnnotateImageResponse;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.ImageContext;
import com.google.common.io.BaseEncoding;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.alvolor.cameratranslator.AppController;
import com.alvolor.cameratranslator.BookmarksActivity;
import com.alvolor.cameratranslator.HistoryActivity;
import com.alvolor.cameratranslator.LanguageActivity;
import com.alvolor.cameratranslator.R;
import com.alvolor.cameratranslator.TranslateActivity;
import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.c.ResultCallback;
import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.LanguageManager;
import com.alvolor.cameratranslator.utilitis.LanguageOption;
import com.alvolor.cameratranslator.utilitis.Security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends Fragment implements View.OnClickListener {


    CardView textCard;
    CardView ttsCard;
    CardView bookmarksCard;
    CardView historyCard;
    TextView sourceLangText;
    TextView targetLangText;
    DialogueDbAdapter database;

    TextToSpeech tts;
    /**
     * Static, set from AppUtils.captureImage when the camera is launched and read when request
     * 1234 returns, so within the same process it outlives a recreated fragment. Case 123 also
     * writes it.
     */
    public static Uri imageUri;
    /**
     * The cropped image, kept so that a language picked in the dialog can run recognition again on
     * the same picture.
     */
    Uri pendingImage;

    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] cameraPermissions = {Manifest.permission.CAMERA};
    String logTag = "DEBUG";

    boolean enabled = true;

    /**
     * Passed through Security.decrypt to give the key for the Vision request initializer.
     */
    public static String encodedApiKey = "F232A09422CA50348B7C03215F4B33C07D2C99C41F19A2B7A3CBF2A2041E8FB332E34196112198BBDE128B3E63B9B800";

    /**
     * Options offered in the language dialog that appears when no text was found. Loaded sorted in
     * onCreateView.
     */
    List<LanguageOption> languages;
    /**
     * Matches case 100 in onActivityResult.
     */
    int speechRequestCode = 100;
    /**
     * Held in a field so a row click in LanguageAdapter can dismiss it.
     */
    AlertDialog languageDialog;

    /**
     * Set from the inflated ad layout when an ad loads. The ad listener shows it after a failed
     * load and hides it after a click, and does nothing while it is still null.
     */
    TextView adsContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragments, container, false);
        database = new DialogueDbAdapter(getContext());
        languages = LanguageManager.getInstance().getSortedLanguageOptions(false);


        ttsCard = view.findViewById(R.id.tts);
        bookmarksCard = view.findViewById(R.id.bookmarks);
        historyCard = view.findViewById(R.id.history);
        textCard = view.findViewById(R.id.text);
        view.findViewById(R.id.camera).setOnClickListener(this);
        view.findViewById(R.id.gallery).setOnClickListener(this);

        // A recreated view releases the engine of the one before.
        if (tts != null) tts.shutdown();
        // One engine per created view. onDestroy shuts down the last one.
        tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });

        ttsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // EXTRA_LANGUAGE is the device's default locale, not the chosen source language.
                // The result comes back as case 100.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM); intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Speak now!");
                try {
                    // ActivityNotFoundException means no installed app handles speech recognition,
                    // which the toast reports to the user.
                    startActivityForResult(intent, speechRequestCode);
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Language Not Supported", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bookmarksCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BookmarksActivity.class));
            }
        });

        historyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HistoryActivity.class));

            }
        });

        textCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent trans = new Intent(getActivity(), TranslateActivity.class);
                // Sends TRANSLATEFRAG and no text, unlike the speech and image paths, which send
                // FROM as CAMERA together with a text extra.
                trans.putExtra("FROM", "TRANSLATEFRAG");
                startActivity(trans);


            }
        });

        sourceLangText = view.findViewById(R.id.source_lg);
        targetLangText = view.findViewById(R.id.target_lg);
        // getDisplayLanguage falls back to the code itself when it has no name for it. A stored
        // auto therefore comes back as auto and is shown as Auto Detect.
        Locale sourceLocale = new Locale(AppUtils.getSourceLanguage(getContext()));
        Locale targetLocale = new Locale(AppUtils.getTargetLanguage(getContext()));
        if (sourceLocale.getDisplayLanguage().equals("auto")) sourceLangText.setText("Auto Detect");
        else sourceLangText.setText(sourceLocale.getDisplayLanguage());
        if (targetLocale.getDisplayLanguage().equals("auto")) targetLangText.setText("Auto Detect");
        else targetLangText.setText(targetLocale.getDisplayLanguage());

        sourceLangText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent languageActivity = new Intent(getActivity(), LanguageActivity.class);
                // onResume reads both settings again, so whatever LanguageActivity stores appears
                // when this screen returns. SOURCE here and TARGET below are the only difference
                // between the two launches.
                languageActivity.putExtra("FROM", "SOURCE");
                startActivity(languageActivity);
            }
        });

        targetLangText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent languageActivity = new Intent(getActivity(), LanguageActivity.class);
                languageActivity.putExtra("FROM", "TARGET");
                startActivity(languageActivity);
            }
        });

        // The ad unit id comes from the native_main string resource. Loading is asynchronous, and
        // the outcome lands in the loaded listener or the AdListener below.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.native_main));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The ad can arrive after the view has been torn down, and a null getView leaves
                // nothing to fill. The placeholder is looked up in the view captured from this
                // onCreateView call.
                if (getView() != null) {
                    FrameLayout frameLayout =
                            view.findViewById(R.id.fl_adplaceholder);
                    final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.native_small_content, null);
                    adsContainer = adView.findViewById(R.id.ads_container);
                    populateAdView(unifiedNativeAd, adView);
                    // Clears any earlier ad, so only the newest one is shown.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        });

         AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adsContainer != null) adsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (adsContainer != null) adsContainer.setVisibility(View.GONE);
            }
        };

         // Attaches the listener, builds the loader and starts a single request.
         builder.withAdListener(adListener). build().loadAd(new AdRequest.Builder().build());
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Registers each asset view with the ad view, then fills it from the ad. setNativeAd comes
     * last, after every asset view is set. The casts require the layout to have TextViews, a
     * Button and an ImageView at these ids.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.nv_adHeadLine));
        adView.setBodyView(adView.findViewById(R.id.nv_adBody));
        adView.setCallToActionView(adView.findViewById(R.id.nv_adAction));
        adView.setIconView(adView.findViewById(R.id.adLogo));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is optional in a native ad. Without one, the icon view is hidden.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same label logic as in onCreateView, run again so that a language picked in
        // LanguageActivity shows on return.
        Locale sourceLocale = new Locale(AppUtils.getSourceLanguage(getContext()));
        Locale targetLocale = new Locale(AppUtils.getTargetLanguage(getContext()));
        if (sourceLocale.getDisplayLanguage().equals("auto")) sourceLangText.setText("Auto Detect");
        else sourceLangText.setText(sourceLocale.getDisplayLanguage());
        if (targetLocale.getDisplayLanguage().equals("auto")) targetLangText.setText("Auto Detect");
        else targetLangText.setText(targetLocale.getDisplayLanguage());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The grants come back to onRequestPermissionsResult: 1010 goes on to the camera, 1212 to
        // the gallery.
        if (id == R.id.camera) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission_message), 1010, AppUtils.cameraPermissions);
        } else if (id == R.id.gallery) {
            EasyPermissions.requestPermissions(this, getString(R.string.read_permission_message), 1212, AppUtils.storagePermissions);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, except the cropper's
        // error result (204), which case 203 reports.
        if (resultCode == Activity.RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {


            // 12345 comes from pickImage, 1234 is the code given to AppUtils.captureImage, and 100
            // comes from the speech card. Gallery and camera images both go through the cropper
            // before recognition.
            switch (requestCode) {

                // image picked from the gallery
                case 12345:

                    // data is read without a null check in this case, unlike case 100.
                    if (data.getData() != null) {
                        // Passing this fragment sends the cropper's result back to this
                        // onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(data.getData()).start(getContext(), this);
                    } else {
                        Toast.makeText(getActivity(), "Failed to load Image", Toast.LENGTH_SHORT).show();
                    } break;

                // photo taken with the camera
                case 1234:
                    Log.e(logTag, "onActivityResult: ");
                    // The photo is read from imageUri, set when the camera was launched, not from
                    // the result intent.
                    if (imageUri != null) {
                        CropImage.activity(imageUri).start(getContext(), this);
                    } else {
                        Toast.makeText(getActivity(), "Failed to load Image", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // speech recognition result
                case 100:
                    if (data != null) {
                        // Recognizer results come ordered best first, and only the top guess is
                        // translated.
                        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        Intent translateActivity = new Intent(getActivity(), TranslateActivity.class);
                        translateActivity.putExtra("text", results.get(0));
                        translateActivity.putExtra("FROM", "CAMERA");
                        startActivity(translateActivity);
                    } break;

                case 123:
                    if (data.getData() != null) {
                        // Stored in the static imageUri instead of being passed as an extra to
                        // TranslateActivity.
                        imageUri = data.getData();
                        startActivity(new Intent(getActivity(), TranslateActivity.class));
                    } else {
                        Toast.makeText(getActivity(), "Couldn't not load image Please select Other one.", Toast.LENGTH_SHORT).show();
                    } break;

                // cropped image
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // The cropper reports both success and error under this request code. The
                    // outer check has already let only these two result codes through.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == Activity.RESULT_OK) {
                        pendingImage = result.getUri();
                        // The empty hint lets the first pass run without a language. A retry from
                        // the language dialog passes a language code.
                        recognizeImage(pendingImage, "");

                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Toast.makeText(getActivity(), "Failed to load Image", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    public void pickImage() {
        // Launched once storage is granted for request 1212. The picked image returns as case
        // 12345.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Image"), 12345);
    }


    public void recognizeImage(Uri uri, String language ) {
        // A null uri or a failed decode is only logged. No dialog opens and the user sees nothing.
        if (uri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                // Fits the longer side to 1200 pixels before encoding. See scaleBitmap.
                bitmap = scaleBitmap(bitmap, 1200);
                sendToVision(bitmap, language);

            } catch (IOException e) {
                Log.d(logTag, "Image picking failed because " + e.getMessage());
            }
        } else {
            Log.d(logTag, "Image picker gave us a null image.");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void sendToVision(Bitmap bitmap,String languageHint) {
        final ProgressDialog progressDialog;
        // The request can outlive this fragment's activity, so it reads the application context.
        final Context appContext = getActivity().getApplicationContext();
        // Shown on the UI thread before the task starts, and not cancelable. showResult dismisses
        // it on the error and no-text paths right away, and on the text path only when the
        // callback's onComplete runs.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Fetching Text...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object[] params) {
                try {

                    HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
                    JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
                    Vision.Builder builder = new Vision.Builder(
                            httpTransport, jsonFactory, null);
                    // The key is decrypted on the background thread. The initializer runs for each
                    // request made through this client and adds the package name and
                    // signing-certificate hash headers.
                    builder.setVisionRequestInitializer(new VisionRequestInitializer(Security.getInstance().decrypt(encodedApiKey)) {
                        @Override
                        protected void initializeVisionRequest(VisionRequest<?> visionRequest) throws IOException {
                            super.initializeVisionRequest(visionRequest);
                            String packageName = appContext.getPackageName();
                            visionRequest.getRequestHeaders().set("X-Android-Package", packageName);

                            // Can be null when the package or its signature can't be read, and is
                            // set as the header value all the same.
                            String sig = getCertificateHash(appContext.getPackageManager(), packageName);
                            visionRequest.getRequestHeaders().set("X-Android-Cert", sig);
                        }
                    });
                    Vision builtRequest = builder.build();
                    BatchAnnotateImagesRequest batchRequest = new BatchAnnotateImagesRequest();
                    // Double-brace lists: each anonymous ArrayList subclass fills itself in its
                    // initializer. The batch holds exactly one image request.
                    batchRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
                        AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();
                        Image base64EncodedImage = new Image();
                        ImageContext imageContext = new ImageContext();
                        ArrayList<String> languageHints = new ArrayList<>();
                        // An empty hint leaves the list empty, so no language is suggested to the
                        // service.
                        if (languageHint.length() > 0) languageHints.add(languageHint);
                        imageContext.setLanguageHints(languageHints);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // JPEG at quality 50 of the already scaled bitmap keeps the base64 body
                        // small.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        byte[] imageBytes = byteArrayOutputStream.toByteArray();
                        base64EncodedImage.encodeContent(imageBytes);
                        annotateImageRequest.setImage(base64EncodedImage);
                        annotateImageRequest.setImageContext(imageContext);
                        annotateImageRequest.setFeatures(new ArrayList<Feature>() {{
                            Feature textDetection = new Feature();
                            textDetection.setType("TEXT_DETECTION");
                            // Allows up to 10 annotations, but responseToText reads only the
                            // first, which holds the full detected text.
                            textDetection.setMaxResults(10);
                            add(textDetection);
                        }});
                        add(annotateImageRequest);
                    }});
                    Vision.Images.Annotate annotateRequest =
                            builtRequest.images().annotate(batchRequest);
                    // Sends the request body without gzip compression.
                    annotateRequest.setDisableGZipContent(true);
                    Log.d(logTag, "created Cloud Vision request object, sending request");
                    BatchAnnotateImagesResponse response = annotateRequest.execute();
                    // Parsed off the UI thread, so only the resulting string passes to
                    // onPostExecute.
                    return responseToText(response);
                } catch (GoogleJsonResponseException apiError) {
                    Log.d(logTag, "failed to make API request because " + apiError.getContent());
                } catch (IOException e) {
                    Log.d(logTag, "failed to make API request because of other IOException " + e.getMessage());
                }
                // Reached after any API or I/O error. showResult shows this string as a toast.
                return "Something went wrong! Please try again.";
            }

            @Override
            protected void onPostExecute(String result) {
                // A rotation or leaving the screen detaches this fragment while the request runs.
                if (!isAdded()) return;
                showResult(result);


            }


            // Picks one of three outcomes by the string. The no-text marker from responseToText
            // opens the language dialog, the fixed error text from doInBackground shows a toast,
            // and anything else is treated as recognized text.
            protected void showResult(final  String s) {
                // contains matches the marker Couldn't recognized text! that responseToText
                // appends when there are no annotations.
                if (s.contains("Couldn't recognized text")) {
                    Toast.makeText(getActivity(), "Language not Identified, Please Select the language of Image.", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Select Language");
                    View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
                    builder.setView(inflatedView);
                    builder.setCancelable(true);
                    // Kept in the field so the tapped row can close it after starting the retry.
                    languageDialog = builder.create();
                    languageDialog.show();
                    RecyclerView languageList = inflatedView.findViewById(R.id.languageList);
                    languageList.setHasFixedSize(true);
                    languageList.setLayoutManager(new LinearLayoutManager(getContext()));
                    // Each row tap calls recognizeImage again with a hint. If no text is found
                    // again, this dialog is built anew.
                    languageList.setAdapter(new LanguageAdapter(languages));

                } else if (s.equals("Something went wrong! Please try again.")) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog stays up until AppController calls onComplete. The
                    // callback clears itself from AppController before dismissing the dialog and
                    // opening TranslateActivity with the text.
                    AppController.setCallback(new ResultCallback() {
                        @Override
                        public void onComplete() {
                            AppController.clearCallback();
                            progressDialog.dismiss();
                            final Intent translateActivity = new Intent(getActivity(), TranslateActivity.class);
                            translateActivity.putExtra("FROM", "CAMERA");
                            translateActivity.putExtra("text", s);
                            startActivity(translateActivity);
                        }
                    });
                }
            }
        }.execute();
    }
    /**
     * Returns a new bitmap and leaves the input as it is. newHeight is reused as the target height
     * once the aspect ratio is worked out.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newHeight) {
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // the longer side is scaled to the given size, keeping the aspect ratio
        int newWidth = newHeight;
        // With 1200: 4000x3000 gives 1200x900 (1200*3000/4000), 3000x4000 gives 900x1200, and a
        // square gives 1200x1200. Smaller images are scaled up the same way.
        if(height > width) {
            newWidth = (int)((float) newHeight * width / height);
        } else if(width > height){
            newHeight = (int)((float) newHeight * height / width);
        }

        // filter false skips bilinear filtering during the resize.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapToScale, newWidth, newHeight, false);
        return scaledBitmap;
    }

    /**
     * Reads only the first image response, matching the single request sent. A null annotation
     * list gives the no-text marker. A non-null list gives the first annotation's description, or
     * an empty string when the list is empty.
     */
    private String responseToText(BatchAnnotateImagesResponse response) {
        Log.e(logTag, "convertResponseToString: "+ response);
        StringBuilder message = new StringBuilder("");
        List<AnnotateImageResponse> labels = response.getResponses();
        AnnotateImageResponse label = labels.get(0);
        List<EntityAnnotation> texts = label.getTextAnnotations();
        if (texts != null) {
            if (texts.size() > 0) {
                EntityAnnotation currText = texts.get(0);
                message.append(currText.getDescription());

            }
        } else {
            message.append("Couldn't recognized text!");
        }

        return message.toString();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(logTag, "onRequestPermissionsResult: ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can run its own callbacks for it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Camera path: capture also needs storage, so a camera grant under 1010 without storage
        // starts a second request, 1313, whose grant launches the camera below. Either way, the
        // photo returns as 1234.
        if (EasyPermissions.hasPermissions(getActivity(), AppUtils.cameraPermissions) && requestCode == 1010) {
            if (EasyPermissions.hasPermissions(getActivity(), AppUtils.storagePermissions)) {
                imageUri = AppUtils.captureImage(getActivity(), 1234);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.read_permission_message), 1313, AppUtils.storagePermissions);
            }
        } else if (EasyPermissions.hasPermissions(getActivity(), AppUtils.storagePermissions) && requestCode == 1212) {
            pickImage();
        } else if (EasyPermissions.hasPermissions(getActivity(), AppUtils.storagePermissions) && requestCode == 1313) {
            imageUri = AppUtils.captureImage(getActivity(), 1234);

        }
    }


    /**
     * Returns the SHA-1 of the first signing certificate as 40 lowercase hex characters. Returns
     * null when the package, its signatures or the first signature is missing, or when SHA1 is
     * unavailable.
     */
    public static String getCertificateHash(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0
                || packageInfo.signatures[0] == null) {
            return null;
        }
        return computeSignatureHash(packageInfo.signatures[0]);
    }

    private static String computeSignatureHash(Signature signature) {
        // Digest of the raw certificate bytes.
        byte[] cert = signature.toByteArray();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] sha1 = messageDigest.digest(cert);
        // base16 lowerCase turns the 20-byte digest into 40 characters.
        return BaseEncoding.base16().lowerCase().encode(sha1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine created in onCreateView.
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * Fills the retry dialog with the language options. A tap runs recognition again on
     * pendingImage with that option's language code as the hint, then closes the dialog.
     */
    class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

        List<LanguageOption> languages;

        public LanguageAdapter(List<LanguageOption> languageOptions) {
            this.languages = languageOptions;
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.language_list_item, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            // Shows the locale's display name, while the click passes getLanguage of the same
            // locale.
            holder.languageName.setText(languages.get(position).locale.getDisplayLanguage());
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        class LanguageViewHolder extends RecyclerView.ViewHolder {
            TextView languageName;
            public LanguageViewHolder(View itemView) {
                super(itemView);
                languageName = itemView.findViewById(R.id.lang_item);
                View doneIcon = itemView.findViewById(R.id.done);
                // Hides the row layout's done mark.
                doneIcon.setVisibility(View.GONE);
                languageName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // getAdapterPosition gives the row's position at click time, not the one it
                       // had when bound.
                       recognizeImage(pendingImage, languages.get(getAdapterPosition()).locale.getLanguage());
                       languageDialog.dismiss();

                    }
                });
            }
        }
    }
}
