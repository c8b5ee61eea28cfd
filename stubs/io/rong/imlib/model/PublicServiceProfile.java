// Stand-in for RongCloud IMLib's PublicServiceProfile (a type the kit posts as an event; the app only passes it on).
package io.rong.imlib.model;

public class PublicServiceProfile {
}
