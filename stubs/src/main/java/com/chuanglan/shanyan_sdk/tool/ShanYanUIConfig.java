// Stand-in for the Chuanglan ShanYan SDK's look of the authorization page (not the vendor's code): the settings
// the app makes, read by the OneKeyLoginManager stand-in to build its page.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public final Drawable logo;
    public final String navText;
    public final int numberColor;
    public final int numberSize;
    public final String logBtnText;
    public final boolean privacyState;
    public final String privacyText;
    public final List<View> customViews;
    public final List<ShanYanCustomInterface> customListeners;

    private ShanYanUIConfig(Builder b) {
        logo = b.logo;
        navText = b.navText;
        numberColor = b.numberColor;
        numberSize = b.numberSize;
        logBtnText = b.logBtnText;
        privacyState = b.privacyState;
        privacyText = b.privacyText;
        customViews = b.customViews;
        customListeners = b.customListeners;
    }

    public static class Builder {
        private Drawable logo;
        private String navText;
        private int numberColor = 0xFF000000;
        private int numberSize = 24;
        private String logBtnText = "";
        private boolean privacyState;
        private String privacyText = "";
        private final List<View> customViews = new ArrayList<>();
        private final List<ShanYanCustomInterface> customListeners = new ArrayList<>();

        public Builder setLogoImgPath(Drawable logo) {
            this.logo = logo;
            return this;
        }

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        public Builder setNumberColor(int color) {
            this.numberColor = color;
            return this;
        }

        /** In sp. */
        public Builder setNumberSize(int size) {
            this.numberSize = size;
            return this;
        }

        public Builder setLogBtnText(String text) {
            this.logBtnText = text;
            return this;
        }

        /** Whether the privacy box starts checked. */
        public Builder setPrivacyState(boolean checked) {
            this.privacyState = checked;
            return this;
        }

        /** The privacy sentence is the parts joined in order. */
        public Builder setPrivacyText(String a, String b, String c, String d, String e) {
            this.privacyText = a + b + c + d + e;
            return this;
        }

        // Offsets and margins place views on the vendor's page; the stand-in's page stacks them in order.
        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int x, int y) {
            return this;
        }

        /**
         * finishOnClick is ignored, so a click on the view never closes the page here; in the
         * ShanYan SDK, true closes the authorization page on click.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean landscape, ShanYanCustomInterface listener) {
            customViews.add(view);
            customListeners.add(listener);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
