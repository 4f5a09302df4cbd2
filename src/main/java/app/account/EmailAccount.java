package app.account;

import app.database.GuideStore;
import app.db.BaseEntity;
import app.db.bind.StatementBinder;

/** The travel group (agency) account: its contact details, address and picture; a ZGROUPINFO row. */
public class EmailAccount extends BaseEntity {
    public int groupId;
    public int shareId;
    public int position;
    public String name;
    public String phone;
    public String email;
    public String website;
    public String description;
    public String pictureUrl;
    public String address1;
    public String address2;
    public String city;
    public String country;
    public String zip;
    public String forwardEmail;
    public boolean canReviewActivities;
    public String corporateId;
    public String officeId;
    public String groupContacts;
    public String languageCode;

    @Override
    public final String getSql() {
        return "insert or replace into ZGROUPINFO (ZGROUPID,zaddress1,zaddress2,zidshare,zcity,zcountry,zdescription,"
                + "zemail,zlanguage,zname,zphone,zpictureurl,zwebsite,zzip,zforward_email,ZHAS_REVIEW_ACTIVITIES,"
                + "ZGROUPCONTACTS,ZOFFICEID,ZCORPORATEID,ZUSER) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(StatementBinder bind, int index, GuideStore store) {
        bind.bindInt(1, groupId);
        bind.bindString(2, address1);
        bind.bindString(3, address2);
        bind.bindInt(4, shareId);
        bind.bindString(5, city);
        bind.bindString(6, country);
        bind.bindString(7, description);
        bind.bindString(8, email);
        bind.bindString(9, languageCode);
        bind.bindString(10, name);
        bind.bindString(11, phone);
        bind.bindString(12, pictureUrl);
        bind.bindString(13, website);
        bind.bindString(14, zip);
        bind.bindString(15, forwardEmail);
        bind.bindInt(16, canReviewActivities ? 1 : 0);
        bind.bindString(17, groupContacts);
        bind.bindString(18, officeId);
        bind.bindString(19, corporateId);
        bind.bindInt(20, position);
    }
}
