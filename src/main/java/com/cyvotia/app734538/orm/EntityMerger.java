/*
 * Makes a downstream store match an upstream collection: upstream entities whose identifiers the
 * store already holds are updated, other upstream entities are created, and stored identifiers
 * that are absent upstream are deleted. Subclasses supply store access through the abstract
 * methods. merge calls getMatchingIdentifiers and getAllIdentifiers first, then create, update and
 * delete(Collection) in that order, each only when it has items. Progress is sent to the optional
 * callback after each item, and the counts come back in a MergeResult.
 */
package com.cyvotia.app734538.orm;

import com.cyvotia.app734538.event.IMessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class EntityMerger<E extends IEntity<I>, I> {

	public abstract boolean delete(I identifier);
	
	/**
	 * Gets all the current identifiers in the persistent system.
	 */
	public abstract Collection<I> getAllIdentifiers();
	

	public abstract Collection<I> getMatchingIdentifiers(Collection<E> collection);
	public abstract int create(Collection<E> entities);
	public abstract int update(Collection<E> entities);
	public abstract int delete(Collection<I> identifiers);
	
	
	public MergeResult merge(final Collection<E> entitiesFromUpstream, final IMessageCallback callback) {
		final MergeResult result = new MergeResult();
		
		final Collection<I> matchingIds = getMatchingIdentifiers(entitiesFromUpstream);
		final Collection<I> allIdsDownstream = getAllIdentifiers();
		//Keep only the downstream ids that are not matched by the upstream entities; those are deleted below
		if (allIdsDownstream != null && matchingIds != null) {
			// removeAll changes the collection returned by getAllIdentifiers, so that collection
			// must be modifiable.
			allIdsDownstream.removeAll(matchingIds);
		}

		// getAllIdentifiers must not return null here; with 3 unmatched stored ids and 5 upstream
		// entities, totalItems is 8.
		final int totalItems = allIdsDownstream.size() + entitiesFromUpstream.size();//Total used for the progress percentage

		// The stuff that is passed to the create, update and delete functions
		final List<E> entitiesToCreate = new LinkedList<E>();
		final List<E> entitiesToUpdate = new LinkedList<E>();
		final List<I> idsToDelete = new LinkedList<I>();
		

		if (matchingIds != null && matchingIds.size() > 0) {
			for (final E entity : entitiesFromUpstream) {
				final I identifier = entity.getIdentifier();
				// matchingIds is consumed as entities are sorted, so a duplicate upstream
				// identifier is updated the first time and created the second.
				if (!matchingIds.contains(identifier)) {
					entitiesToCreate.add(entity);
				} else {
					entitiesToUpdate.add(entity);
				}
				matchingIds.remove(identifier);
				++result.processed;
				updateStatusMessage(result, callback, totalItems);
			}
			matchingIds.clear();
		} else {
			for (final E entity : entitiesFromUpstream) {
				entitiesToCreate.add(entity);
				++result.processed;
				updateStatusMessage(result, callback, totalItems);
			}
		}

		//The things remaining in allIdsDownstream are collected for deletion
		if (allIdsDownstream.size() > 0) {
			for (final I identifier : allIdsDownstream){
				idsToDelete.add(identifier);
				++result.processed;
				updateStatusMessage(result, callback, totalItems);
			}
		}
		
		if (entitiesToCreate.size() > 0){
			result.created = create(entitiesToCreate);
		}
		
		if (entitiesToUpdate.size() > 0){
			result.updated = update(entitiesToUpdate);
		}
			
		
		if (idsToDelete.size() > 0){
			result.deleted = delete(idsToDelete);
		}
		
		return result;
	}
	
	private void updateStatusMessage(MergeResult result, IMessageCallback callback, int totalItems) {
		if (callback != null) {
			// With processed 3 of totalItems 8, 37.5 rounds to 38, giving "Updating...38%".
			callback.onMessage("Updating..."
					+ String.valueOf(Math.round(result.processed/(float) totalItems * 100)) + "%");
		}
	}
	

	
}
