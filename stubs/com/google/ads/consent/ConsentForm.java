// Stand-in for the Consent SDK's ConsentForm: instead of Google's web form, a plain dialog that
// lists the offered choices (personalised ads, non-personalised ads, ad-free) and the privacy
// policy address. The answer is stored in ConsentInformation and reported to the listener.
package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {

    private static final String CHOICE_PERSONALIZED = "Personalized ads";
    private static final String CHOICE_NON_PERSONALIZED = "Non-personalized ads";
    private static final String CHOICE_AD_FREE = "Ad-free version";

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private final boolean adFreeOption;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
        this.personalizedOption = builder.personalizedOption;
        this.nonPersonalizedOption = builder.nonPersonalizedOption;
        this.adFreeOption = builder.adFreeOption;
    }

    /** Readies the form; it needs an Activity to show in and a privacy policy address. */
    public void load() {
        // Only these two checks can fail. With no page to fetch, the network errors the SDK's form
        // can report never happen here.
        final String error;
        if (!(context instanceof Activity)) {
            error = "The consent form needs an Activity context.";
        } else if (privacyUrl == null) {
            error = "No privacy policy URL.";
        } else {
            error = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (listener != null) {
                        listener.onConsentFormError(error);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    /** Shows the choices; picking one stores the status and closes the form. */
    public void show() {
        if (!loaded) {
            if (listener != null) {
                listener.onConsentFormError("Consent form is not ready to be displayed.");
            }
            return;
        }
        final List<String> choices = new ArrayList<String>();
        if (personalizedOption) {
            choices.add(CHOICE_PERSONALIZED);
        }
        if (nonPersonalizedOption) {
            choices.add(CHOICE_NON_PERSONALIZED);
        }
        if (adFreeOption) {
            choices.add(CHOICE_AD_FREE);
        }
        // The address appears only as title text, with no link to open it, unlike the SDK's form.
        new AlertDialog.Builder(context)
                .setTitle("Privacy policy: " + privacyUrl)
                .setCancelable(false)
                .setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String choice = choices.get(which);
                        boolean adFree = CHOICE_AD_FREE.equals(choice);
                        ConsentStatus status;
                        if (CHOICE_PERSONALIZED.equals(choice)) {
                            status = ConsentStatus.PERSONALIZED;
                        } else if (CHOICE_NON_PERSONALIZED.equals(choice)) {
                            status = ConsentStatus.NON_PERSONALIZED;
                        } else {
                            status = ConsentStatus.UNKNOWN;
                        }
                        ConsentInformation.getInstance(context).setConsentStatus(status);
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConsentFormClosed(status, adFree);
                        }
                    }
                })
                .show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    public static final class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            this.adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
