// Stand-in for Cloud Firestore (a server that can't be had here): a small working document store
// kept in memory for the life of the process. Paths of any depth, generated ids, reads of a
// document or a query, deletes, counts, and snapshot listeners that fire at once and after every
// change under the collection they watch. Values come back as Firestore returns them: whole
// numbers as Long, other numbers as Double, enums by their name. Written from this app's callers.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

class FirebaseFirestore private constructor() {
    private val documents = linkedMapOf<String, Map<String, Any?>>()
    private class Watcher(val collection: String, val filter: (DocumentSnapshot) -> Boolean, val listener: EventListener<QuerySnapshot>)

    private val watchers = mutableListOf<Watcher>()
    private val main = Handler(Looper.getMainLooper())

    fun collection(path: String) = CollectionReference(this, path)

    internal fun write(path: String, data: Map<String, Any?>?) {
        synchronized(this) { if (data == null) documents.remove(path) else documents[path] = data.mapValues { store(it.value) } }
        val parent = path.substringBeforeLast('/')
        // Each watcher of the parent collection is redelivered, even if its filtered results did
        // not change; Firestore fires only when a query's results or metadata change.
        synchronized(this) { watchers.filter { it.collection == parent } }.forEach { deliver(it) }
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun children(collection: String): List<Pair<String, Map<String, Any?>>> = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/') == collection }.map { it.key to it.value }
    }

    internal fun watch(collection: String, filter: (DocumentSnapshot) -> Boolean, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val watcher = Watcher(collection, filter, listener)
        synchronized(this) { watchers += watcher }
        deliver(watcher)
        return ListenerRegistration { synchronized(this) { watchers.remove(watcher) } }
    }

    internal fun query(collection: String, filter: (DocumentSnapshot) -> Boolean) =
        children(collection).map { (path, data) -> DocumentSnapshot(DocumentReference(this, path), data) }.filter(filter)

    private fun deliver(watcher: Watcher) {
        main.post {
            if (synchronized(this) { watcher in watchers }) {
                watcher.listener.onEvent(QuerySnapshot(query(watcher.collection, watcher.filter)), null)
            }
        }
    }

    private fun store(value: Any?): Any? = when (value) {
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associate { it.key.toString() to store(it.value) }
        is List<*> -> value.map { store(it) }
        else -> value
    }

    companion object {
        private val default by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = default
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)

enum class AggregateSource { SERVER }

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    internal val filter: (DocumentSnapshot) -> Boolean = { true },
) {
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(db, path, { filter(it) && it.get(field) == value })

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(db.query(path, filter)))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = db.watch(path, filter, listener)

    fun count() = AggregateQuery(this)
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(id: String) = DocumentReference(db, "$path/$id")

    /** A reference under a new generated id; nothing is written until it is set. */
    fun document() = document(UUID.randomUUID().toString().replace("-", "").take(20))

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val reference = document()
        reference.set(data)
        return Tasks.forResult(reference)
    }
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(name: String) = CollectionReference(db, "$path/$name")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, db.read(path)))

    fun set(data: Map<String, Any?>): Task<Void> {
        db.write(path, data)
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        db.write(path, null)
        return Tasks.forResult(null)
    }
}

open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val data: Map<String, Any?>?) {
    val id: String get() = reference.id

    fun exists() = data != null

    /**
     * Field names are looked up as plain keys, while Firestore reads a dotted name as a path into
     * nested maps.
     */
    fun get(field: String): Any? = data?.get(field)
}

class QuerySnapshot internal constructor(private val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> {
    override fun iterator() = documents.iterator()
}

class AggregateQuery internal constructor(private val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(query.db.query(query.path, query.filter).size.toLong()))
}

class AggregateQuerySnapshot internal constructor(val count: Long)
