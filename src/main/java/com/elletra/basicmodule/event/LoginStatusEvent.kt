/*
 * Empty EventBus message. Posting it makes the profile screen load the user again, as the tests
 * check.
 */
package com.elletra.basicmodule.event

class LoginStatusEvent
