// Stands in for Cloud Firestore (com.google.firebase:firebase-firestore, which no registry here
// serves). Nothing is fetched from or sent to a server. The app only reads, and nothing on this
// device writes documents, so every collection reads back empty.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(val path: String) {
    /** Reads the documents of the collection: a completed task holding none. */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(emptyList()))
}

class QuerySnapshot internal constructor(private val documents: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {
    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}

class QueryDocumentSnapshot internal constructor(val id: String, val data: Map<String, Any>)
