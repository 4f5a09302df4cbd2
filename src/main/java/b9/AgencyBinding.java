package b9;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.velbevik.view.component.IconTextView;
import com.velbevik.view.component.police.TextViewStyleBase;

/** View binding of the agency screen (guide_your_agency_activity). */
public final class AgencyBinding {
    public final LinearLayout root;
    /** addressTV: the agency's address lines. */
    public final TextViewStyleBase title;
    /** groupInfoLL: the description block. */
    public final LinearLayout descriptionContainer;
    /** headerLogoIV. */
    public final AppCompatImageView headerLogo;
    /** infoIB. */
    public final IconTextView infoIcon;
    /** mailITV. */
    public final IconTextView emailButton;
    /** phoneITV. */
    public final IconTextView phoneButton;
    /** titleTV: the agency's name. */
    public final TextViewStyleBase nameView;
    /** webViewLL: holds the description's web view. */
    public final LinearLayout webViewLayout;
    /** websiteITV. */
    public final IconTextView websiteButton;

    public AgencyBinding(LinearLayout root, TextViewStyleBase title, LinearLayout descriptionContainer, AppCompatImageView headerLogo,
            IconTextView infoIcon, IconTextView emailButton, IconTextView phoneButton, TextViewStyleBase nameView,
            LinearLayout webViewLayout, IconTextView websiteButton) {
        this.root = root;
        this.title = title;
        this.descriptionContainer = descriptionContainer;
        this.headerLogo = headerLogo;
        this.infoIcon = infoIcon;
        this.emailButton = emailButton;
        this.phoneButton = phoneButton;
        this.nameView = nameView;
        this.webViewLayout = webViewLayout;
        this.websiteButton = websiteButton;
    }
}
