/*
 * Declares an empty class with no members or behavior.
 */
package com.bellalia.push.bean

class MessageArrived
