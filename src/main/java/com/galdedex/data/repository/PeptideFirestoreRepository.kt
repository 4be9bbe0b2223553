/*
 * Stores and reads a signed-in user's peptide calculations in Firestore under data/{uid}, in three
 * subcollections: single, blend and reconst, where each blend document has its own peptides
 * subcollection. The insert methods turn models into field maps and return the generated document
 * id, which the get and delete methods take back. The three getAll methods are flows that follow
 * the auth state: each sign-in or sign-out swaps the snapshot listener for the new uid, and a
 * signed-out state or a listener error emits an empty list. Reads look up each field by name with
 * a fixed default, so the keys written by the inserts and the keys read here must stay in step.
 * Every non-flow method needs a current user and throws when there is none.
 */
package com.galdedex.data.repository

import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.firestore
import com.galdedex.data.local.database.entity.BlendPeptideEntity
import com.galdedex.data.local.database.entity.BlendPeptideWithPeptideData
import com.galdedex.data.local.database.entity.CalculationEntity
import com.galdedex.data.local.database.entity.ReconCalculationEntity
import com.galdedex.data.model.MassUnit
import com.galdedex.data.model.PeptideCalculationModel
import com.galdedex.data.model.SyringeType
import com.galdedex.data.model.VialDetails
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await

/**
 * Firestore-based repository for peptide data.
 */
class PeptideFirestoreRepository {

    /**
     * The one-shot methods read currentUser from here; the flows register with
     * FirebaseAuth.getInstance(), which returns the same default instance.
     */
    private val auth: FirebaseAuth = Firebase.auth
    /**
     * Root of every path used here, always starting at collection data, then the user's uid
     * document.
     */
    private val db: FirebaseFirestore = Firebase.firestore

    // ============== Insert Operations ==============

    suspend fun insertSinglePeptide(model: PeptideCalculationModel, note: String): String {
        // The user is checked before anything is built or sent, so an unauthenticated call writes
        // nothing.
        val user = auth.currentUser ?: throw Exception("User not authenticated")
        // These keys are the ones the readers look up by name. syringeType and the unit fields
        // hold enum values, which the readers convert back with valueOf from their names.
        val data = mapOf(
            "name" to model.name,
            "desiredAmount" to model.desiredAmount,
            "desiredAmountUnit" to model.desiredAmountUnit,
            "waterMl" to model.vialDetails.waterMl,
            "peptideAmount" to model.vialDetails.peptide,
            "peptideUnit" to model.vialDetails.peptideUnit,
            "note" to note,
            "syringeType" to model.syringeDetails
        )
        // add() creates a document with a generated id in a single write; that id is what
        // getSinglePeptide and deleteSinglePeptide expect.
        val ref = db.collection("data").document(user.uid)
            .collection("single")
            .add(data).await()
        return ref.id
    }

    /**
     * With an empty list no child is added and only the parent document is written, giving a blend
     * with no peptides.
     */
    suspend fun insertBlendPeptide(
        list: List<PeptideCalculationModel>,
        note: String,
        name: String
    ): String {
        val user = auth.currentUser ?: throw Exception("User not authenticated")
        // The parent holds only name and note; every dose value lives in the child documents.
        val groupData = mapOf(
            "name" to name,
            "note" to note
        )
        // The parent's id is generated first, because it is the path under which the peptides
        // subcollection is created. The parent is written after its children, so a blend listener
        // that reads the peptides on the parent's arrival finds them all.
        val groupRef = db.collection("data").document(user.uid)
            .collection("blend")
            .document()

        // Children are added one by one, each awaited. If one add fails, the exception propagates,
        // the parent is never written, and any children already written stay in place. The same
        // blend note is copied into every child document.
        list.forEach { peptide ->
            val data = mapOf(
                "name" to peptide.name,
                "desiredAmount" to peptide.desiredAmount,
                "desiredAmountUnit" to peptide.desiredAmountUnit,
                "waterMl" to peptide.vialDetails.waterMl,
                "peptideAmount" to peptide.vialDetails.peptide,
                "peptideUnit" to peptide.vialDetails.peptideUnit,
                "note" to note,
                "syringeType" to peptide.syringeDetails
            )
            groupRef.collection("peptides").add(data).await()
        }
        // set() on the pre-generated reference creates the parent; reaching it means every child
        // add has already completed.
        groupRef.set(groupData).await()
        return groupRef.id
    }

    /**
     * A reconstitution entry is stored flat, with no subcollection, unlike a blend.
     */
    suspend fun insertReconstPeptide(
        name: String,
        peptideAmount: Double,
        desiredConcentration: Double,
        desiredConcentrationUnit: MassUnit
    ): String {
        val user = auth.currentUser ?: throw Exception("User not authenticated")
        // The readers take peptideAmount into a field named peptideAmountMg; no unit for the
        // peptide amount is stored.
        val data = mapOf(
            "name" to name,
            "peptideAmount" to peptideAmount,
            "desiredConcentration" to desiredConcentration,
            "desiredConcentrationUnit" to desiredConcentrationUnit
        )
        val ref = db.collection("data").document(user.uid)
            .collection("reconst")
            .add(data).await()
        return ref.id
    }

    // ============== Delete Operations ==============

    suspend fun deleteSinglePeptide(id: String) {
        // Same auth rule as the inserts: no current user means an exception before any request.
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        db.collection("data").document(uid)
            .collection("single")
            .document(id)
            .delete().await()
    }

    /**
     * Example: a blend with 3 peptides costs one query, then 3 child deletes awaited one at a
     * time, then the parent delete, five round trips in all.
     */
    suspend fun deleteBlendPeptide(id: String) {
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val blendRef = db.collection("data").document(uid)
            .collection("blend")
            .document(id)
        // Firestore keeps a subcollection when its parent goes, so the blend's peptides go first.
        blendRef.collection("peptides").get().await().forEach { it.reference.delete().await() }
        // If any child delete throws, this line is not reached, so the parent and the children not
        // yet deleted remain and the blend stays listed.
        blendRef.delete().await()
    }

    /**
     * Not a suspend function and the returned task is not awaited, so it returns as soon as the
     * delete is issued and its outcome is not observed here.
     */
    fun deleteReconstPeptide(id: String) {
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        db.collection("data").document(uid)
            .collection("reconst")
            .document(id)
            .delete()
    }

    // ============== Query Operations ==============

    fun getAllSinglePeptide(): Flow<List<PeptideCalculationModel>> =
        callbackFlow {
            // Get uid lazily when listener subscribes, not when getAllSinglePeptide() is called
            var listener: ListenerRegistration? = null

            // Firebase calls this once when it is registered, with the current state, and again on
            // each sign-in or sign-out, so the first list arrives on subscription and the query
            // follows a switch of user. The lambda parameter auth shadows the class field.
            val authListener = FirebaseAuth.AuthStateListener { auth ->
                val uid = auth.currentUser?.uid

                // Remove previous listener
                listener?.remove()
                listener = null

                // Signing out emits an empty list so collectors drop the previous user's entries
                // instead of keeping the last list.
                if (uid == null) {
                    trySend(emptyList())
                    return@AuthStateListener
                }

                // Each callback carries the whole current collection, so every emission is the
                // full list rather than a change set.
                listener = db.collection("data").document(uid)
                    .collection("single")
                    .addSnapshotListener { snapshot, error ->
                        if (error != null) {
                            trySend(emptyList())
                            return@addSnapshotListener
                        }

                        // Missing or wrongly typed fields fall back: strings to empty, numbers to
                        // 0.0, syringe type to U100, units to MG. A whole number stored as a Long
                        // fails the Double cast and reads as 0.0, and a stored name that is not an
                        // enum constant makes valueOf throw.
                        val peptides = snapshot?.map { doc ->
                            PeptideCalculationModel(
                                name = doc.get("name") as? String ?: "",
                                syringeDetails = SyringeType.valueOf(
                                    doc.get("syringeType") as? String ?: "U100"
                                ),
                                vialDetails = VialDetails(
                                    waterMl = doc.get("waterMl") as? Double ?: 0.0,
                                    peptide = doc.get("peptideAmount") as? Double ?: 0.0,
                                    peptideUnit = MassUnit.valueOf(
                                        doc.get("peptideUnit") as? String ?: "MG"
                                    )
                                ),
                                desiredAmount = doc.get("desiredAmount") as? Double ?: 0.0,
                                desiredAmountUnit = MassUnit.valueOf(
                                    doc.get("desiredAmountUnit") as? String ?: "MG"
                                ),
                                note = doc.get("note") as? String ?: "",
                                id = doc.id
                            )
                        } ?: emptyList()
                        // trySend does not suspend, so it can be called from this callback; it
                        // returns a result instead of waiting for the collector.
                        trySend(peptides)
                    }
            }

            // Registration is what starts the chain: it triggers the first auth callback, which
            // attaches the first snapshot listener.
            FirebaseAuth.getInstance().addAuthStateListener(authListener)

            // The flow stays open until the collector cancels; then both the current query
            // listener and the auth listener are removed, so no further callbacks reach the closed
            // channel.
            awaitClose {
                listener?.remove()
                FirebaseAuth.getInstance().removeAuthStateListener(authListener)
            }
        }

    /**
     * Emits every blend with its peptides attached, built the same way as the single list but with
     * one extra read per blend.
     */
    fun getAllBlendPeptide(): Flow<List<BlendPeptideWithPeptideData>> =
        callbackFlow {
            var listener: ListenerRegistration? = null

            val authListener = FirebaseAuth.AuthStateListener { auth ->
                val uid = auth.currentUser?.uid

                listener?.remove()
                listener = null

                if (uid == null) {
                    trySend(emptyList())
                    return@AuthStateListener
                }

                listener = db.collection("data").document(uid)
                    .collection("blend")
                    .addSnapshotListener { snapshot, error ->
                        if (error != null) {
                            // As for the single list, an error reaches collectors as an empty list.
                            trySend(emptyList())
                            return@addSnapshotListener
                        }

                        val blendPeptides = snapshot?.map { blendDoc ->
                            val blendId = blendDoc.id
                            // Blend-level fields default to empty strings when missing, as the
                            // single fields do.
                            val blendName = blendDoc.get("name") as? String ?: ""
                            val blendNote = blendDoc.get("note") as? String ?: ""

                            // Each blend's peptides are read with a one-time get and waited for
                            // before the list is built. The listener watches only the blend
                            // documents, so a change made only inside a peptides subcollection
                            // does not by itself cause a new emission.
                            val peptides = runBlocking {
                                blendDoc.reference.collection("peptides").get().await()
                            }.map { peptideDoc ->
                                CalculationEntity(
                                    id = peptideDoc.id,
                                    name = peptideDoc.get("name") as? String ?: "",
                                    syringeType = SyringeType.valueOf(
                                        peptideDoc.get("syringeType") as? String ?: "U100"
                                    ),
                                    vialWater = peptideDoc.get("waterMl") as? Double ?: 0.0,
                                    vialPeptide = peptideDoc.get("peptideAmount") as? Double ?: 0.0,
                                    vialPeptideUnit = MassUnit.valueOf(peptideDoc.get("peptideUnit") as? String ?: "MG"),
                                    desiredAmount = peptideDoc.get("desiredAmount") as? Double ?: 0.0,
                                    desiredAmountUnit = MassUnit.valueOf(peptideDoc.get("desiredAmountUnit") as? String ?: "MG"),
                                    note = peptideDoc.get("note") as? String ?: ""
                                )
                            }

                            // The blend entity takes its id from the Firestore document, the same
                            // id deleteBlendPeptide and getBlendPeptide take.
                            BlendPeptideWithPeptideData(
                                blend = BlendPeptideEntity(
                                    id = blendId,
                                    name = blendName,
                                    note = blendNote
                                ),
                                peptides = peptides
                            )
                        } ?: emptyList()
                        trySend(blendPeptides)
                    }
            }

            FirebaseAuth.getInstance().addAuthStateListener(authListener)

            awaitClose {
                listener?.remove()
                FirebaseAuth.getInstance().removeAuthStateListener(authListener)
            }
        }

    /**
     * Emits the reconstitution list, with the same auth-following and error handling as the single
     * list.
     */
    fun getAllReconstPeptide(): Flow<List<ReconCalculationEntity>> =
        callbackFlow {
            var listener: ListenerRegistration? = null

            val authListener = FirebaseAuth.AuthStateListener { auth ->
                val uid = auth.currentUser?.uid

                listener?.remove()
                listener = null

                if (uid == null) {
                    trySend(emptyList())
                    return@AuthStateListener
                }

                listener = db.collection("data").document(uid)
                    .collection("reconst")
                    .addSnapshotListener { snapshot, error ->
                        if (error != null) {
                            // As for the single list, an error reaches collectors as an empty list.
                            trySend(emptyList())
                            return@addSnapshotListener
                        }

                        // Here the concentration unit defaults to MCG, not MG as for the other
                        // unit fields, and numbers default to 0.0.
                        val reconstPeptides = snapshot?.map { doc ->
                            ReconCalculationEntity(
                                id = doc.id,
                                name = doc.get("name") as? String ?: "",
                                peptideAmountMg = doc.get("peptideAmount") as? Double ?: 0.0,
                                desiredConcentration = doc.get("desiredConcentration") as? Double ?: 0.0,
                                desiredConcentrationUnit = MassUnit.valueOf(
                                    doc.get("desiredConcentrationUnit") as? String ?: "MCG"
                                )
                            )
                        } ?: emptyList()
                        // One list per snapshot: with 2 reconst documents each emission has 2
                        // entries in snapshot order.
                        trySend(reconstPeptides)
                    }
            }

            FirebaseAuth.getInstance().addAuthStateListener(authListener)

            awaitClose {
                listener?.remove()
                FirebaseAuth.getInstance().removeAuthStateListener(authListener)
            }
        }

    // ============== Get Single Item ==============

    suspend fun getSinglePeptide(id: String): PeptideCalculationModel {
        // One-time read, no listener: the result reflects the document at the moment of the call.
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val doc = db.collection("data").document(uid)
            .collection("single")
            .document(id)
            .get().await() ?: throw Exception("Data not found")

        // Field mapping and defaults match getAllSinglePeptide, so a document reads the same
        // through both paths.
        return PeptideCalculationModel(
            name = doc.get("name") as? String ?: "",
            syringeDetails = SyringeType.valueOf(doc.get("syringeType") as? String ?: "U100"),
            vialDetails = VialDetails(
                waterMl = doc.get("waterMl") as? Double ?: 0.0,
                peptide = doc.get("peptideAmount") as? Double ?: 0.0,
                peptideUnit = MassUnit.valueOf(doc.get("peptideUnit") as? String ?: "MG")
            ),
            desiredAmount = doc.get("desiredAmount") as? Double ?: 0.0,
            desiredAmountUnit = MassUnit.valueOf(doc.get("desiredAmountUnit") as? String ?: "MG"),
            note = doc.get("note") as? String ?: "",
            id = doc.id
        )
    }

    /**
     * Two sequential reads: the blend document first, then its peptides subcollection.
     */
    suspend fun getBlendPeptide(id: String): BlendPeptideWithPeptideData {
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val blendDoc = db.collection("data").document(uid)
            .collection("blend")
            .document(id)
            .get().await() ?: throw Exception("Data not found")

        val blendName = blendDoc.get("name") as? String ?: ""
        val blendNote = blendDoc.get("note") as? String ?: ""

        // Children map with the same keys and defaults as in getAllBlendPeptide, in the order the
        // query returns them.
        val peptides = blendDoc.reference.collection("peptides").get().await().map { peptideDoc ->
            CalculationEntity(
                id = null,
                name = peptideDoc.get("name") as? String ?: "",
                syringeType = SyringeType.valueOf(peptideDoc.get("syringeType") as? String ?: "U100"),
                vialWater = peptideDoc.get("waterMl") as? Double ?: 0.0,
                vialPeptide = peptideDoc.get("peptideAmount") as? Double ?: 0.0,
                vialPeptideUnit = MassUnit.valueOf(peptideDoc.get("peptideUnit") as? String ?: "MG"),
                desiredAmount = peptideDoc.get("desiredAmount") as? Double ?: 0.0,
                desiredAmountUnit = MassUnit.valueOf(peptideDoc.get("desiredAmountUnit") as? String ?: "MG"),
                note = peptideDoc.get("note") as? String ?: ""
            )
        }

        // The blend id comes from the argument rather than from the fetched document.
        return BlendPeptideWithPeptideData(
            blend = BlendPeptideEntity(
                id = id,
                name = blendName,
                note = blendNote
            ),
            peptides = peptides
        )
    }

    /**
     * Reads one reconst document once; unit defaults to MCG as in the flow.
     */
    suspend fun getReconstPeptide(id: String): ReconCalculationEntity {
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val doc = db.collection("data").document(uid)
            .collection("reconst")
            .document(id)
            .get().await() ?: throw Exception("Data not found")

        return ReconCalculationEntity(
            id = null,
            name = doc.get("name") as? String ?: "",
            peptideAmountMg = doc.get("peptideAmount") as? Double ?: 0.0,
            desiredConcentration = doc.get("desiredConcentration") as? Double ?: 0.0,
            desiredConcentrationUnit = MassUnit.valueOf(
                doc.get("desiredConcentrationUnit") as? String ?: "MCG"
            )
        )
    }

    // ============== Get by Name ==============

    suspend fun getSinglePeptideByName(name: String): PeptideCalculationModel? {
        // whereEqualTo is an exact, case-sensitive match on the stored name string.
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val snapshot = db.collection("data").document(uid)
            .collection("single")
            .whereEqualTo("name", name)
            .get().await()

        // No match returns null; with several documents of the same name only the first in the
        // query result is used and the rest are ignored.
        val doc = snapshot.firstOrNull() ?: return null
        return PeptideCalculationModel(
            name = doc.get("name") as? String ?: "",
            syringeDetails = SyringeType.valueOf(doc.get("syringeType") as? String ?: "U100"),
            vialDetails = VialDetails(
                waterMl = doc.get("waterMl") as? Double ?: 0.0,
                peptide = doc.get("peptideAmount") as? Double ?: 0.0,
                peptideUnit = MassUnit.valueOf(doc.get("peptideUnit") as? String ?: "MG")
            ),
            desiredAmount = doc.get("desiredAmount") as? Double ?: 0.0,
            desiredAmountUnit = MassUnit.valueOf(doc.get("desiredAmountUnit") as? String ?: "MG"),
            note = doc.get("note") as? String ?: "",
            id = doc.id
        )
    }

    /**
     * Same lookup rule as getSinglePeptideByName: exact name, first match or null.
     */
    suspend fun getReconstPeptideByName(name: String): ReconCalculationEntity? {
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val snapshot = db.collection("data").document(uid)
            .collection("reconst")
            .whereEqualTo("name", name)
            .get().await()

        // Example: two reconst entries both named with the same string give one result, the first
        // the query returns.
        val doc = snapshot.firstOrNull() ?: return null
        return ReconCalculationEntity(
            id = null,
            name = doc.get("name") as? String ?: "",
            peptideAmountMg = doc.get("peptideAmount") as? Double ?: 0.0,
            desiredConcentration = doc.get("desiredConcentration") as? Double ?: 0.0,
            desiredConcentrationUnit = MassUnit.valueOf(
                doc.get("desiredConcentrationUnit") as? String ?: "MCG"
            )
        )
    }

    /**
     * Needs two reads on a match: the name query, then the matched blend's peptides.
     */
    suspend fun getBlendPeptideByName(name: String): BlendPeptideWithPeptideData? {
        val uid = auth.currentUser?.uid ?: throw Exception("User not authenticated")
        val snapshot = db.collection("data").document(uid)
            .collection("blend")
            .whereEqualTo("name", name)
            .get().await()

        // Returns null before reading any subcollection when no blend has this name.
        val blendDoc = snapshot.firstOrNull() ?: return null

        val blendName = blendDoc.get("name") as? String ?: ""
        val blendNote = blendDoc.get("note") as? String ?: ""

        // Only the matched blend's peptides are read; other blends sharing the name are not
        // touched.
        val peptides = blendDoc.reference.collection("peptides").get().await().map { peptideDoc ->
            CalculationEntity(
                id = null,
                name = peptideDoc.get("name") as? String ?: "",
                syringeType = SyringeType.valueOf(peptideDoc.get("syringeType") as? String ?: "U100"),
                vialWater = peptideDoc.get("waterMl") as? Double ?: 0.0,
                vialPeptide = peptideDoc.get("peptideAmount") as? Double ?: 0.0,
                vialPeptideUnit = MassUnit.valueOf(peptideDoc.get("peptideUnit") as? String ?: "MG"),
                desiredAmount = peptideDoc.get("desiredAmount") as? Double ?: 0.0,
                desiredAmountUnit = MassUnit.valueOf(peptideDoc.get("desiredAmountUnit") as? String ?: "MG"),
                note = peptideDoc.get("note") as? String ?: ""
            )
        }

        return BlendPeptideWithPeptideData(
            blend = BlendPeptideEntity(
                id = null,
                name = blendName,
                note = blendNote
            ),
            peptides = peptides
        )
    }
}
