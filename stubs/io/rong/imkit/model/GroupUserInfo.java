// Stand-in for RongCloud IMKit's GroupUserInfo (a type the kit posts as an event; the app only passes it on).
package io.rong.imkit.model;

public class GroupUserInfo {
}
