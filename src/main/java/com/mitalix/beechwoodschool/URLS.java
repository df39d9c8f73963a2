/*
 * Holds every service and page address as string constants, each made by appending a path to BASE.
 * Request screens use the api paths with WebReq, and the tests expect the page paths to load in
 * ShowWebViews. Changing BASE moves every address at once, because each constant is built from it
 * when the class loads.
 */
package com.mitalix.beechwoodschool;

/**
 * Addresses of the school's web service and pages. All are built from BASE, which points at this
 * machine, where stubs/SchoolServer.java listens.
 */
public class URLS {

    /**
     * Uses plain HTTP on port 8085, the port the test harness starts the stub on.
     */
    public static final String BASE = "http://localhost:8085/";

    /**
     * The api constants below are endpoints for JSON requests; the screens add form or query
     * values to them.
     */
    public static final String REGISTER = BASE + "api/register";
    public static final String GETCHILD = BASE + "api/getchild";
    public static final String ADD_CHILD = BASE + "api/add_child";
    public static final String CHILD_UPDATE = BASE + "api/child_update";
    public static final String GROUP_YEARS = BASE + "api/group_years";
    public static final String ABSENCE = BASE + "api/absence";
    public static final String CONTACTUS = BASE + "api/contactus";
    public static final String UPDATEPARENT = BASE + "api/updateparent";
    // The school id value is appended to these two.
    public static final String GETALLNOTIFICATIONS = BASE + "api/notifications?school_id=";
    public static final String SCHOOLMENU = BASE + "api/schoolmenu?school_id=";

    /**
     * The page constants are web pages. The More tab and ClassPages open each one in ShowWebViews,
     * and the tests compare the loaded URL with these exact strings.
     */
    public static final String TERMDATES = BASE + "page/termdates";
    public static final String SCHOOLWEBSITE = BASE + "page/website";
    public static final String EVENTS = BASE + "page/events";
    public static final String NEWS = BASE + "page/news";
    public static final String Ofsted = BASE + "page/ofsted";
    public static final String Curriculum = BASE + "page/curriculum";
    public static final String Clubs = BASE + "page/clubs";
    public static final String Menu = BASE + "page/menu";
    public static final String DoJo = BASE + "page/dojo";
    public static final String Tapestry = BASE + "page/tapestry";
    public static final String AfterSchoolClub = BASE + "page/afterschoolclub";
    public static final String BreakfastClub = BASE + "page/breakfastclub";
    public static final String PARENTPAY = BASE + "page/parentpay";
    public static final String FB = BASE + "page/facebook";
    public static final String Twitter = BASE + "page/twitter";
    public static final String ACADMY = BASE + "page/academyletters";
    public static final String PRIVACY_SCHOOL_LINK = BASE + "page/policies";
    /**
     * Reception, YEAR1 to YEAR6 and Nursery are the eight class pages, in the order the ClassPages
     * rows use.
     */
    public static final String Reception = BASE + "page/reception";
    public static final String YEAR1 = BASE + "page/year1";
    public static final String YEAR2 = BASE + "page/year2";
    public static final String YEAR3 = BASE + "page/year3";
    public static final String YEAR4 = BASE + "page/year4";
    public static final String YEAR5 = BASE + "page/year5";
    public static final String YEAR6 = BASE + "page/year6";
    public static final String Nursery = BASE + "page/nursery";
}
