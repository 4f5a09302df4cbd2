package app.binding;

/**
 * View binding shared by two layouts: the flight search form (search_flight_fragment) and the
 * guide registration form (dialog_register_guide). Both hand their root and nine child views over
 * in layout order; each slot is kept under the names its screens read it by.
 */
public final class AgencyBinding {
    public final Object root;
    // slot 1: airline field of the flight search
    public final Object airlineET;
    public final Object airlineField;
    // slot 2
    public final Object airlineIconITV;
    public final Object iconView;
    // slot 3: airline logo of the flight search, country field of the registration
    public final Object airlineIconIV;
    public final Object countryTV;
    // slot 4
    public final Object dateET;
    public final Object dateView;
    // slot 5
    public final Object dateGroup;
    // slot 6: flight number field
    public final Object flightNumberET;
    public final Object numberField;
    // slot 7
    public final Object flightNumberGroup;
    // slot 8: result list of the flight search, privacy policy text of the registration
    public final Object recyclerViewInclude;
    public final Object resultsLayout;
    public final Object privacyPolicy;
    // slot 9: top bar of the flight search
    public final Object topBarInc;

    public AgencyBinding(Object root, Object view1, Object view2, Object view3, Object view4,
                         Object view5, Object view6, Object view7, Object view8, Object view9) {
        this.root = root;
        this.airlineET = view1;
        this.airlineField = view1;
        this.airlineIconITV = view2;
        this.iconView = view2;
        this.airlineIconIV = view3;
        this.countryTV = view3;
        this.dateET = view4;
        this.dateView = view4;
        this.dateGroup = view5;
        this.flightNumberET = view6;
        this.numberField = view6;
        this.flightNumberGroup = view7;
        this.recyclerViewInclude = view8;
        this.resultsLayout = view8;
        this.privacyPolicy = view8;
        this.topBarInc = view9;
    }
}
