/*
 * Declares an empty class named Common with no members.
 */
package com.calvotec.cms.ai.service

class Common
