/*
 * Three-way classification; FileItem.httpType uses it and starts at PROJECT.
 */
package com.calvotec.cms.ai.chat.bean

enum class HttpType {
    PROJECT,
    FOLDER,
    CHILD
}
