/*
 * Builds a user-info query IQ for a given JID and holds the profile fields (quick id, name,
 * thumbnail and profile URL) that the setters fill in. The JID constructor marks the IQ as GET.
 * getChildElementXML writes only the JID, and only for a GET, so the other fields are never
 * serialised by this class.
 */
package com.fentazo.auctions.svc.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

public class UserQueryIQ extends IQ {

    public static final String NAMESPACE        = "http://xmpp.quickable.com/auctionv1/user-info";
    public static final String ELEMENT        = "query";

    private String userjid;
    private String userQuickId;
    private String name;
    private String thumbnailUrl;
    private String self_url;

    public UserQueryIQ() {
    }

    public UserQueryIQ(String userjid) {
        this.userjid = userjid;
        setType(Type.GET);
    }

    public void setUserJID(String userjid)
    {
        this.userjid = userjid;
    }

    public String getUserJID()
    {
        return userjid;
    }

    public void setUserQuickId(String quickId)
    {
        this.userQuickId = quickId;
    }

    public String getUserQuickId()
    {
        return userQuickId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setUserProfileUrl(String userProfileUrl)
    {
        this.self_url = userProfileUrl;
    }

    public String getUserProfileUrl()
    {
        return self_url;
    }

    @Override
    public String getChildElementXML() {

        StringBuilder sb = new StringBuilder();
        sb.append("<").append(ELEMENT);
        sb.append(" xmlns=\"").append(NAMESPACE).append("\">");

        sb.append("<user>");
        // For a GET with JID "u1", the output is a query element in NAMESPACE wrapping
        // <user><jid>u1</jid></user>. Any other type, or a null JID, leaves an empty
        // <user></user>.
        if(Type.GET.equals(getType())) {

            if(null != userjid) {
                sb.append("<jid>").append(userjid).append("</jid>");
            }

        }
        sb.append("</user>");
        sb.append("</").append(ELEMENT).append(">");

        return sb.toString();
    }
}
