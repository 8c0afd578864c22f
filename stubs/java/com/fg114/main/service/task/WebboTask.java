// Stand-in for the Weibo share task of the Weibo service (can't be had here): the reply screen
// only declares one; sharing goes with the reply (its shareTo) to the server.
package com.fg114.main.service.task;

public class WebboTask {
}
