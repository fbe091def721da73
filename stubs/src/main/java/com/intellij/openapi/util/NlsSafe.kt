// Stand-in for the host's marker of strings that need no translation.
package com.intellij.openapi.util

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY_GETTER)
annotation class NlsSafe
