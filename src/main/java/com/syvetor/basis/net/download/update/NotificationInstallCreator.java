package com.syvetor.basis.net.download.update;

/**
 * Marks a download task whose finished file is offered for installing from a notification.
 */
public class NotificationInstallCreator {
}
