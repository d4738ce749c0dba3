/*
 * Static keyword matchers for contact search, each delegating to SearchMatcher with the query's
 * matchMode and keyword. The boolean hit* methods answer whether a contact, phone contact, plain
 * string, team or team member matches. hitInfo returns the matched display name with its ranges so
 * callers can highlight it. hitPhoneNum, hitPhoneContact, hitString, hitText, hitContactsNoJobNo
 * and hitContacts return false for a null query or an empty keyword. The hitInfo methods, hitTeam
 * and hitTeamMember read query fields directly and need a non-null query.
 */
package im.yixin.b.qiye.module.contact.search;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;

import search.SearchMatcher;
import search.SearchQuery;

import app.team.TeamNames;

public class ContactSearch {

    /**
     * Dispatches on contact type, but both branches match only the display name. Either way the
     * result is a Name-typed HitInfo, or null when matchRanges finds nothing.
     */
    public static final HitInfo hitInfo(IContact contact, SearchQuery query){

        if(contact.getContactType() == IContact.Type.Team) {
            return hitInfoTeamContact(contact, query);
        } else {
            return hitInfoContact(contact, query);
        }
    }
    public static final HitInfo hitInfoContact(IContact contact, SearchQuery query){
        String displayName = contact.getDisplayName();
        // A null array from matchRanges means no match, and then the method returns null.
        int[] ranges = SearchMatcher.matchRanges(query.matchMode, displayName, query.keyword);
        HitInfo hitinfo = null;
        if(ranges != null) {
            hitinfo = new HitInfo(HitInfo.Type.Name, displayName, ranges);
        }

        return hitinfo;
    }

    public static final HitInfo hitInfoTeamContact(IContact contact, SearchQuery query){
        String displayName = contact.getDisplayName();
        int[] ranges = SearchMatcher.matchRanges(query.matchMode, displayName, query.keyword);
        HitInfo hitinfo = null;
        if(ranges != null) {
            hitinfo = new HitInfo(HitInfo.Type.Name, displayName, ranges);
        }


        return hitinfo;
    }

    public static final boolean hitPhoneNum(TelContact contact,SearchQuery query){
        boolean hit = false;
        if(query != null && !TextUtils.isEmpty(query.keyword)) {
            String text = contact.getPhone();
            hit = SearchMatcher.match(query.matchMode, text, query.keyword);
        }
        return hit;
    }

    /**
     * Checks the name first, then each number from getAllPhone, returning true on the first hit;
     * it returns false if nothing matches.
     */
    public static final boolean hitPhoneContact(TelContact contact,SearchQuery query) {

        if (query == null || TextUtils.isEmpty(query.keyword)) {
            return false;
        }

        if(SearchMatcher.match(query.matchMode, contact.getName(), query.keyword)) {
            return true;
        }

        for(String phone : contact.getAllPhone()){
            if(SearchMatcher.match(query.matchMode, phone, query.keyword)){
                return true;
            }
        }

        return false;
    }

    /**
     * Same logic as hitText below: false for a null query or an empty keyword, otherwise one
     * SearchMatcher.match call.
     */
    public static final boolean hitString(String text,SearchQuery query){
        boolean hit = false;

        if(query != null && !TextUtils.isEmpty(query.keyword)) {
            hit = SearchMatcher.match(query.matchMode, text, query.keyword);
        }

        return hit;
    }
    public static final boolean hitText(String text, SearchQuery query){
        boolean hit = false;
        if(query != null && !TextUtils.isEmpty(query.keyword)) {
            hit = SearchMatcher.match(query.matchMode, text, query.keyword);
        }
        return hit;
    }

    /**
     * Checks only nick, getName and getName2, in that order. Unlike hitContacts, it matches no
     * phone-type fields.
     */
    public static final boolean hitContactsNoJobNo(Contact contact, SearchQuery query){
        boolean hit = false;

        if(query != null && !TextUtils.isEmpty(query.keyword)) {

            String name = contact.getName();
            String nick = contact.getNick();
            String cardName = contact.getName2();
            hit =  SearchMatcher.match(query.matchMode, nick, query.keyword)
                    || SearchMatcher.match(query.matchMode, name, query.keyword)
                    || SearchMatcher.match(query.matchMode, cardName, query.keyword)
            ;
        }
        return hit;
    }

    /**
     * Tries seven fields in order, from realName through nick, and the || chain stops at the first
     * match. getName itself is not among them, so a contact found only by that field does not hit
     * here.
     */
    public static final boolean hitContacts(Contact contact, SearchQuery query){
        boolean hit = false;

        if(query != null && !TextUtils.isEmpty(query.keyword)) {

            String realName = contact.getRealName();
            String cardName = contact.getName2();
            String workPlaceNumber = contact.getEcpPhoneCode();
            String mobile1 = contact.getMobile1();
            String mobile2 = contact.getMobile2();
            String phone = contact.getOfficephone();
            String nick = contact.getNick();
            hit =  SearchMatcher.match(query.matchMode, realName, query.keyword)
                    || SearchMatcher.match(query.matchMode, cardName, query.keyword)
                    || SearchMatcher.match(query.matchMode, workPlaceNumber, query.keyword)
                    || SearchMatcher.match(query.matchMode, mobile1, query.keyword)
                    || SearchMatcher.match(query.matchMode, mobile2, query.keyword)
                    || SearchMatcher.match(query.matchMode, phone, query.keyword)
                    || SearchMatcher.match(query.matchMode, nick, query.keyword)
            ;

        }

        return hit;
    }

    /**
     * Matches against the name built by TeamNames.buildDisplayName rather than a stored field.
     */
    public static final boolean hitTeam(Team team, SearchQuery query) {

        String displayName = TeamNames.buildDisplayName(team);

        return SearchMatcher.match(query.matchMode, displayName, query.keyword);
    }

    public static final boolean hitTeamMember(TeamMember member, SearchQuery query) {


        String teamNick = member.getTeamNick();
        // A member whose account is not in ContactsDataCache never matches, even if its team nick
        // would.
        Contact contactsContact = ContactsDataCache.getInstance().getContact(member.getAccount());
        if(contactsContact == null){
            return false;
        }
        String email = contactsContact.getEmail();


        // An exact match between the keyword and the email returns true before any matcher runs.
        // Otherwise the email is still tried last, through SearchMatcher, after the team nick,
        // name, nick and getName2.
        if(TextUtils.equals(query.keyword, email)) {
            return  true;
        }

        boolean hit = SearchMatcher.match(query.matchMode, teamNick, query.keyword) ||
                SearchMatcher.match(query.matchMode, contactsContact.getName(), query.keyword) ||
                SearchMatcher.match(query.matchMode, contactsContact.getNick(), query.keyword) ||
                SearchMatcher.match(query.matchMode, contactsContact.getName2(), query.keyword) ||
                SearchMatcher.match(query.matchMode, email, query.keyword)
        ;

        return hit;
    }

    /**
     * Result of hitInfo: which kind of field matched, the text that was matched and the range
     * array returned by SearchMatcher.matchRanges for that text.
     */
    public final static class HitInfo {

        public final Type type;
        public final String text;
        public final int[] range;

        public HitInfo(Type type, String text, int[] range) {
            this.type = type;
            this.text = text;
            this.range = range;
        }

        /**
         * The hitInfo methods in this class produce only Name; Account is never created here.
         */
        public static enum Type {
            Account,
            Name
        }
    }
}
