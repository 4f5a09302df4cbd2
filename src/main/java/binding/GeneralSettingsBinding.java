package binding;

import android.widget.ScrollView;

import androidx.constraintlayout.widget.Group;

import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.component.police.ButtonBaseStyle;
import com.velbevik.view.component.police.TextViewStyleBase;

/** View binding of the general settings screen. */
public final class GeneralSettingsBinding {
    public final ScrollView root;
    public final Group allowBackgroundLocationGroup;
    public final Group allowExactAlarmGroup;
    public final Group allowExactNotificationGroup;
    public final SwitchButton bkgLocationSwitchBtn;
    public final SwitchButton descriptionAllowExactAlarmSwitchBtn;
    public final SwitchButton descriptionAllowExactNotificationSwitchBtn;
    public final TextViewStyleBase enableBackgroundLocationDescriptionTV;
    public final TextViewStyleBase enableLocationTrackingDescriptionTV;
    public final ButtonBaseStyle homeCurrencyTV;
    public final TextViewStyleBase homeCurrencyTitleTV;
    public final ButtonBaseStyle languageTV;
    public final TextViewStyleBase languageTitleTV;
    public final ToggleButtonPair startingInclude;
    public final SwitchButton trackSwitchBtn;
    public final Group trackingGroup;

    public GeneralSettingsBinding(ScrollView root, Group allowBackgroundLocationGroup, Group allowExactAlarmGroup,
            Group allowExactNotificationGroup, SwitchButton bkgLocationSwitchBtn, SwitchButton descriptionAllowExactAlarmSwitchBtn,
            SwitchButton descriptionAllowExactNotificationSwitchBtn, TextViewStyleBase enableBackgroundLocationDescriptionTV,
            TextViewStyleBase enableLocationTrackingDescriptionTV, ButtonBaseStyle homeCurrencyTV, TextViewStyleBase homeCurrencyTitleTV,
            ButtonBaseStyle languageTV, TextViewStyleBase languageTitleTV, ToggleButtonPair startingInclude,
            SwitchButton trackSwitchBtn, Group trackingGroup) {
        this.root = root;
        this.allowBackgroundLocationGroup = allowBackgroundLocationGroup;
        this.allowExactAlarmGroup = allowExactAlarmGroup;
        this.allowExactNotificationGroup = allowExactNotificationGroup;
        this.bkgLocationSwitchBtn = bkgLocationSwitchBtn;
        this.descriptionAllowExactAlarmSwitchBtn = descriptionAllowExactAlarmSwitchBtn;
        this.descriptionAllowExactNotificationSwitchBtn = descriptionAllowExactNotificationSwitchBtn;
        this.enableBackgroundLocationDescriptionTV = enableBackgroundLocationDescriptionTV;
        this.enableLocationTrackingDescriptionTV = enableLocationTrackingDescriptionTV;
        this.homeCurrencyTV = homeCurrencyTV;
        this.homeCurrencyTitleTV = homeCurrencyTitleTV;
        this.languageTV = languageTV;
        this.languageTitleTV = languageTitleTV;
        this.startingInclude = startingInclude;
        this.trackSwitchBtn = trackSwitchBtn;
        this.trackingGroup = trackingGroup;
    }
}
