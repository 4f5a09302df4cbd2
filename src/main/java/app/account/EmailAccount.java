package app.account;

/** The travel group (agency) account: its contact details, address and picture. */
public class EmailAccount {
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
}
